// Stand-in for a Google Mobile Ads internal type: an asynchronous function from a value to a future.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface rz1 {
    ListenableFuture<Object> d(Object input) throws Exception;
}
