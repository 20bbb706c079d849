// Stand-in for a Google Mobile Ads internal type: a provider whose c() gives the value.
package com.google.android.gms.internal.ads;

public interface fl2 {
    Object c();
}
