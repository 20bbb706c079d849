/*
 * Abstract pair of a dn1 request and a signal future, both supplied by subclasses.
 */
package app.signals;

import com.google.android.gms.internal.ads.dn1;
import com.google.common.util.concurrent.ListenableFuture;

public abstract class SignalRequest {
    public abstract dn1 getRequest();
    public abstract ListenableFuture<Object> getSignalFuture();
}
