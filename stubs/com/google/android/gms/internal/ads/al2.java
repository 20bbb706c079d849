// Stand-in for a Google Mobile Ads internal type: a concrete provider.
package com.google.android.gms.internal.ads;

public interface al2 extends fl2 {
}
