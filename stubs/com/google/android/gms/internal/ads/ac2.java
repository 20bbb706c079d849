// Stand-in for a Google Mobile Ads internal type: a product built from an int.
package com.google.android.gms.internal.ads;

public final class ac2 {
    public final int a;

    public ac2(int value) {
        this.a = value;
    }
}
