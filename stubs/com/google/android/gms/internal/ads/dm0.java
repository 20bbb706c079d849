// Stand-in for a Google Mobile Ads internal type: the signals config; b() is the task input.
package com.google.android.gms.internal.ads;

public interface dm0 {
    Object b();
}
