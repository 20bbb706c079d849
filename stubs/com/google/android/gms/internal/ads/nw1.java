// Stand-in for a Google Mobile Ads internal type: an immutable set.
package com.google.android.gms.internal.ads;

import java.util.AbstractSet;

public abstract class nw1 extends AbstractSet<Object> {
    public static final int c = 0;
}
