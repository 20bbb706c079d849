// Stand-in for the Play services app-set client: getService gives the bound service proxy.
package appsetservice;

import android.os.RemoteException;

public interface AppSetClient extends services.ServiceApi.Client {
    Object getService() throws RemoteException;
}
