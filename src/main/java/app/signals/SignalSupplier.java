/*
 * Each c() call asks the provider for a SignalListener and pairs it with the i80.a executor in a
 * new xp0, so every call returns a fresh wrapper.
 */
package app.signals;

import com.google.android.gms.internal.ads.al2;
import com.google.android.gms.internal.ads.fl2;
import com.google.android.gms.internal.ads.h80;
import com.google.android.gms.internal.ads.i80;
import com.google.android.gms.internal.ads.uk2;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.xp0;

public final class SignalSupplier implements uk2 {
    public final fl2 provider;

    public SignalSupplier(al2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object c() {
        // A provider that yields anything other than a SignalListener throws ClassCastException
        // here.
        SignalListener listener = (SignalListener) this.provider.c();
        h80 executor = i80.a;
        v12.f(executor);
        return new xp0(listener, executor);
    }
}
