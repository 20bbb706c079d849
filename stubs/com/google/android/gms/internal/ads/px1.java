// Stand-in for a Google Mobile Ads internal type: an immutable set; s is the empty one.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Iterator;

public final class px1 extends nw1 {
    public static final nw1 s = new px1();

    private px1() {
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public int size() {
        return 0;
    }
}
