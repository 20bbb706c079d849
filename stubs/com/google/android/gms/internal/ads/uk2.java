// Stand-in for a Google Mobile Ads internal type: a provider (factory) whose c() makes the value.
package com.google.android.gms.internal.ads;

public interface uk2 {
    Object c();
}
