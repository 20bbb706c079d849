// Stand-in for a Google Mobile Ads internal type: a product built from a provided value.
package com.google.android.gms.internal.ads;

public final class tm0 {
    public final Object a;

    public tm0(Object value) {
        this.a = value;
    }
}
