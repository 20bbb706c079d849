// Stand-in for a Google Mobile Ads internal type: an executor of the SDK.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class h80 implements Executor {
    private final Executor executor;

    public h80(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
