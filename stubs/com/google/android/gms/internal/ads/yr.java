// Stand-in for a Google Mobile Ads internal type: the holder of flag a, the native-ad signals timeout in milliseconds.
package com.google.android.gms.internal.ads;

public final class yr {
    public static final xp a = new xp(Long.valueOf(1000L));

    private yr() {
    }
}
