// Stand-in for Play services RemoteCall: d runs the call on a connected client.
package com.google.android.gms.common.api.internal;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public interface RemoteCall {
    void d(services.ServiceApi.Client client, TaskCompletionSource taskCompletionSource) throws RemoteException;
}
