// Stand-in for a Google Mobile Ads internal type: a signal source.
package com.google.android.gms.internal.ads;

public interface h01 {
}
