// Stand-in for an ads SDK signals class: wraps a provided signal source.
package app.signals;

import com.google.android.gms.internal.ads.px0;

public final class SignalSourceWrapper {
    public final px0 source;

    public SignalSourceWrapper(px0 source) {
        this.source = source;
    }
}
