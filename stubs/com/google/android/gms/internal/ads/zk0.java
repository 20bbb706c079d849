// Stand-in for a Google Mobile Ads internal type: the event "signals failed", with a message.
package com.google.android.gms.internal.ads;

public final class zk0 {
    public final String a;
    public final int b;

    public zk0(String message, int code) {
        this.a = message;
        this.b = code;
    }
}
