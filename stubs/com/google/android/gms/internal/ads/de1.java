// Stand-in for a Google Mobile Ads internal type: a product built on an executor.
package com.google.android.gms.internal.ads;

public final class de1 {
    public final h80 a;

    public de1(h80 executor) {
        this.a = executor;
    }
}
