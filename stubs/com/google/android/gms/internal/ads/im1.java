// Stand-in for a Google Mobile Ads internal type: the future of a running task.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

public interface im1 extends ListenableFuture<Object> {
}
