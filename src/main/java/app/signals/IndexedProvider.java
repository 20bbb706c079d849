/*
 * Builds one of seven results from a wrapped provider, with the branch chosen by the index fixed
 * at construction. Every branch except the default asks the provider again on each call. The
 * default branch ignores the provider and wraps the i80.a executor in a de1.
 */
package app.signals;

import com.google.android.gms.internal.ads.ak1;
import com.google.android.gms.internal.ads.al2;
import com.google.android.gms.internal.ads.de1;
import com.google.android.gms.internal.ads.dl2;
import com.google.android.gms.internal.ads.fl2;
import com.google.android.gms.internal.ads.h80;
import com.google.android.gms.internal.ads.i80;
import com.google.android.gms.internal.ads.kl0;
import com.google.android.gms.internal.ads.nw1;
import com.google.android.gms.internal.ads.px0;
import com.google.android.gms.internal.ads.px1;
import com.google.android.gms.internal.ads.sp0;
import com.google.android.gms.internal.ads.tm0;
import com.google.android.gms.internal.ads.uk2;
import com.google.android.gms.internal.ads.v12;
import com.google.android.gms.internal.ads.vn0;
import com.google.android.gms.internal.ads.xp;
import com.google.android.gms.internal.ads.xp0;
import com.google.android.gms.internal.ads.yx1;

public final class IndexedProvider implements uk2 {
    /**
     * Selects the branch in c(). Values 0 to 5 have their own case; any other value, negatives
     * included, takes the default.
     */
    public final int index;
    public final fl2 provider;

    public IndexedProvider(al2 provider, int index) {
        this.index = index;
        this.provider = provider;
    }

    @Override
    public final Object c() {
        nw1 result;
        switch (this.index) {
            case 0:
                return new SignalSourceWrapper((px0) this.provider.c());
            case 1:
                kl0 kl0Var = (kl0) this.provider.c();
                // Case 1 depends on the xp.Y4 flag in ClientSettings. When the flag is true, the
                // kl0 from the provider is wrapped with i80.f. Otherwise the shared px1.s is
                // returned, and the kl0 already fetched goes unused.
                if (((Boolean) adsclient.ClientSettings.instance.flags.a(xp.Y4)).booleanValue()) {
                    int marker = nw1.c;
                    result = new yx1(new xp0(kl0Var, i80.f));
                } else {
                    int marker = nw1.c;
                    result = px1.s;
                }
                v12.f(result);
                return result;
            case 2:
                // Cases 2 and 3 cast the provider itself to dl2, not its result. The constructor
                // argument must therefore be a dl2 for these indexes, or a ClassCastException is
                // thrown.
                return new tm0(((dl2) this.provider).c());
            case 3:
                return new vn0(((dl2) this.provider).c());
            case 4:
                return new xp0((sp0) this.provider.c(), i80.f);
            case 5:
                return new ak1((common.AdDependency) this.provider.c());
            default:
                h80 executor = i80.a;
                v12.f(executor);
                return new de1(executor);
        }
    }
}
