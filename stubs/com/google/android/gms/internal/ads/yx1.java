// Stand-in for a Google Mobile Ads internal type: an immutable set of one element.
package com.google.android.gms.internal.ads;

import java.util.Collections;
import java.util.Iterator;

public final class yx1 extends nw1 {
    private final Object element;

    public yx1(Object element) {
        this.element = element;
    }

    @Override
    public Iterator<Object> iterator() {
        return Collections.singleton(element).iterator();
    }

    @Override
    public int size() {
        return 1;
    }
}
