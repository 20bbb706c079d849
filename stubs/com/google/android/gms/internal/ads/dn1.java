// Stand-in for a Google Mobile Ads internal type: a signal request.
package com.google.android.gms.internal.ads;

public interface dn1 {
}
