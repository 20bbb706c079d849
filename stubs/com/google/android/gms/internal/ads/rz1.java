// Stand-in for a Google Mobile Ads internal type: an asynchronous function from a value to a future.
package com.google.android.gms.internal.ads;

public interface rz1 {
    async.PendingFuture d(Object input) throws Exception;
}
