/*
 * Returns one of three values chosen by kind: a one-element set holding the lowercased format, a
 * new ac2 built with 2, or the l field of an ap0 source. Any other kind returns null.
 */
package app.signals;

import com.google.android.gms.internal.ads.ac2;
import com.google.android.gms.internal.ads.ap0;
import com.google.android.gms.internal.ads.uk2;

import java.util.HashSet;
import java.util.Locale;

public final class SwitchProvider implements uk2 {
    public final Object source;
    public final int kind;

    public SwitchProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object c() {
        switch (this.kind) {
            case 0:
                FormatHolder formatHolder = (FormatHolder) this.source;
                formatHolder.getClass();
                HashSet hashSet = new HashSet();
                // Lowercasing uses Locale.ROOT, so a format of "BANNER" always gives the set
                // {"banner"}.
                hashSet.add(formatHolder.format.toLowerCase(Locale.ROOT));
                return hashSet;
            case 1:
                return new ac2(2);
            case 2:
                return ((ap0) this.source).l;
            default:
                return null;
        }
    }
}
