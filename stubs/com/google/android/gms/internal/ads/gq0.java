// Stand-in for a Google Mobile Ads internal type: the signals listener the SDK provides.
package com.google.android.gms.internal.ads;

public interface gq0 extends yo0 {
}
