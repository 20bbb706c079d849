/*
 * Starts a GENERATE_SIGNALS task. A builder comes from one provider, a signal source from the
 * SignalsModule, and a config from the em0. A SignalsTransform and the xp.T4 flag value in seconds
 * are chained onto the task. The resulting future is returned and also passed to d02.s on the
 * i80.a executor, together with a ResultAdapter whose f and g hand a GeneratedSignals result or a
 * Throwable's message to the gq0 listener.
 */
package app.signals;

import com.google.android.gms.internal.ads.al2;
import com.google.android.gms.internal.ads.d02;
import com.google.android.gms.internal.ads.dm0;
import com.google.android.gms.internal.ads.em0;
import com.google.android.gms.internal.ads.fl2;
import com.google.android.gms.internal.ads.gq0;
import com.google.android.gms.internal.ads.h01;
import com.google.android.gms.internal.ads.h80;
import com.google.android.gms.internal.ads.i01;
import com.google.android.gms.internal.ads.i80;
import com.google.android.gms.internal.ads.im1;
import com.google.android.gms.internal.ads.pm1;
import com.google.android.gms.internal.ads.rm1;
import com.google.android.gms.internal.ads.tm1;
import com.google.android.gms.internal.ads.uk2;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.xp;

import java.util.concurrent.TimeUnit;

public final class SignalGenerator implements uk2 {
    public final fl2 inputProvider;
    public final fl2 listenerProvider;
    public final fl2 builderProvider;
    public final fl2 signalsProvider;

    public SignalGenerator(al2 builderProvider, al2 inputProvider, em0 signalsProvider, al2 listenerProvider) {
        this.builderProvider = builderProvider;
        this.inputProvider = inputProvider;
        this.signalsProvider = signalsProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object c() {
        pm1 provider = (tm1) this.builderProvider.c();
        // The provider field itself is cast to SignalsModule, not asked for a value, so the
        // constructor's second argument must be a SignalsModule.
        SignalsModule module = (SignalsModule) this.inputProvider;
        h80 executor = i80.a;
        v12.f(executor);
        h01 signalSource = ((i01) module.signalSourceProvider).c();
        SignalsTransform transform = new SignalsTransform(executor, signalSource);
        dm0 signalsConfig = ((em0) this.signalsProvider).c();
        gq0 listener = (gq0) this.listenerProvider.c();
        rm1 taskType = rm1.GENERATE_SIGNALS;
        // A missing xp.T4 value throws NullPointerException when unboxed; a value of 10 means ten
        // seconds.
        im1 future = provider.b(signalsConfig.b(), taskType).d(transform).e(((Integer) adsclient.ClientSettings.instance.flags.a(xp.T4)).intValue(), TimeUnit.SECONDS).a();
        d02.s(future, new ResultAdapter(listener), executor);
        return future;
    }
}
