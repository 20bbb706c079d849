// Stand-in for a Google Mobile Ads internal type: a function.
package com.google.android.gms.internal.ads;

public interface xt1 {
    Object apply(Object input);
}
