// Stand-in for a Google Mobile Ads internal type: future helpers: s adds a callback, p limits a future to a timeout.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class d02 {
    private d02() {
    }

    /** Calls callback.f with the value once the future completes, or callback.g with its failure. */
    public static void s(ListenableFuture<?> future, c02 callback, Executor executor) {
        future.addListener(() -> {
            try {
                callback.f(future.get());
            } catch (ExecutionException e) {
                callback.g(e.getCause());
            } catch (CancellationException | InterruptedException e) {
                callback.g(e);
            }
        }, executor);
    }

    /** Cancels the future if it has not completed within the timeout. */
    public static ListenableFuture<Object> p(ListenableFuture<Object> future, long timeout, TimeUnit unit, ScheduledExecutorService scheduler) {
        scheduler.schedule(() -> future.cancel(true), timeout, unit);
        return future;
    }
}
