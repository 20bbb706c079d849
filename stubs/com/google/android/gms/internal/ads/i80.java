// Stand-in for a Google Mobile Ads internal type: the shared executors: a runs tasks in the background, f on the calling thread.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class i80 {
    public static final h80 a = new h80(Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "ads-background");
        thread.setDaemon(true);
        return thread;
    }));
    public static final Executor f = Runnable::run;

    private i80() {
    }
}
