package app.signals;

import com.google.android.gms.internal.ads.dn1;

/**
 * Pairs a request with the future that delivers its signal.
 */
public abstract class SignalRequest {
    public abstract dn1 getRequest();
    public abstract async.PendingFuture getSignalFuture();
}
