// Stand-in for an ads SDK signals class: the transform a signals task applies, on its executor.
package app.signals;

import com.google.android.gms.internal.ads.h01;
import com.google.android.gms.internal.ads.h80;

public final class SignalsTransform {
    public final h80 executor;
    public final h01 source;

    public SignalsTransform(h80 executor, h01 source) {
        this.executor = executor;
        this.source = source;
    }
}
