// Stand-in for a Google Mobile Ads internal type: a product built from a provided value.
package com.google.android.gms.internal.ads;

public final class vn0 {
    public final Object a;

    public vn0(Object value) {
        this.a = value;
    }
}
