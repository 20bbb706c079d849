// Stand-in for a Google Mobile Ads internal type: the provider of the signals config.
package com.google.android.gms.internal.ads;

public interface em0 extends al2 {
    @Override
    dm0 c();
}
