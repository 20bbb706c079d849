// Stand-in for a Google Mobile Ads internal type: the null check on a provided value.
package com.google.android.gms.internal.ads;

public final class v12 {
    private v12() {
    }

    public static Object f(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
