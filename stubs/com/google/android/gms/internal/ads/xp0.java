// Stand-in for a Google Mobile Ads internal type: a listener paired with the executor it is called on.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class xp0 {
    public final Object a;
    public final Executor b;

    public xp0(Object listener, Executor executor) {
        this.a = listener;
        this.b = executor;
    }
}
