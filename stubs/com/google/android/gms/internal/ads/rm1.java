// Stand-in for a Google Mobile Ads internal type: the task types.
package com.google.android.gms.internal.ads;

public enum rm1 {
    GENERATE_SIGNALS
}
