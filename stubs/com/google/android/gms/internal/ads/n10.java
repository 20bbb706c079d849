// Stand-in for a Google Mobile Ads internal type: the event "signals generated".
package com.google.android.gms.internal.ads;

public final class n10 {
    public final Object a;
    public final int b;

    public n10(Object signals, int code) {
        this.a = signals;
        this.b = code;
    }
}
