// Stand-in for a Google Mobile Ads internal type: a provided listener.
package com.google.android.gms.internal.ads;

public interface sp0 {
}
