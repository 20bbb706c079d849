// Stand-in for the Play services app-set service proxy: the remote binder and its interface name.
package appsetservice;

import android.os.IBinder;

public final class AppSetServiceProxy {
    public final IBinder remote;
    public final String descriptor;

    public AppSetServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
