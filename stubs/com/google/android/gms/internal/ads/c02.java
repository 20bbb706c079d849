// Stand-in for a Google Mobile Ads internal type: a future callback: f on success, g on failure.
package com.google.android.gms.internal.ads;

public interface c02 {
    void f(Object result);

    void g(Throwable error);
}
