// Stand-in for a Google Mobile Ads internal type: the provider of a signal source.
package com.google.android.gms.internal.ads;

public interface i01 extends fl2 {
    @Override
    h01 c();
}
