// Stand-in for the ads SDK's client settings: flags answers each flag's default value.
package adsclient;

import com.google.android.gms.internal.ads.xp;

public final class ClientSettings {
    public static final ClientSettings instance = new ClientSettings();

    public final Flags flags = new Flags();

    private ClientSettings() {
    }

    public static final class Flags {
        public Object a(xp flag) {
            return flag.d();
        }
    }
}
