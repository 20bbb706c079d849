// Stand-in for a Google Mobile Ads internal type: a signals listener; j0 takes an event.
package com.google.android.gms.internal.ads;

public interface yo0 {
    void j0(Object event);
}
