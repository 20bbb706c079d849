// Stand-in for a Google Mobile Ads internal type: a flag and its default value (Y4: build a listener set; T4: signals timeout in seconds).
package com.google.android.gms.internal.ads;

public final class xp {
    public static final xp Y4 = new xp(Boolean.FALSE);
    public static final xp T4 = new xp(Integer.valueOf(5));

    private final Object value;

    public xp(Object value) {
        this.value = value;
    }

    public Object d() {
        return value;
    }
}
