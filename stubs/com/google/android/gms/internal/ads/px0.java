// Stand-in for a Google Mobile Ads internal type: a provided signal source.
package com.google.android.gms.internal.ads;

public interface px0 {
}
