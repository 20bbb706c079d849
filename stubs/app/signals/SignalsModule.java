// Stand-in for an ads SDK signals class: the module that provides the signal source.
package app.signals;

import com.google.android.gms.internal.ads.al2;
import com.google.android.gms.internal.ads.fl2;

public abstract class SignalsModule implements al2 {
    public fl2 signalSourceProvider;
}
