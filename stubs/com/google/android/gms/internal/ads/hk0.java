// Stand-in for a Google Mobile Ads internal type: a signal result.
package com.google.android.gms.internal.ads;

public interface hk0 {
}
