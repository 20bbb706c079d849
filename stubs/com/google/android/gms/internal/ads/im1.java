// Stand-in for a Google Mobile Ads internal type: the future of a running task.
package com.google.android.gms.internal.ads;

public interface im1 extends async.PendingFuture {
}
