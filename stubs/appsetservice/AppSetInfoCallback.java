// Stand-in for the Play services app-set callback binder that completes the caller's task.
package appsetservice;

import android.os.Binder;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetInfoCallback extends Binder {
    public final TaskCompletionSource task;

    public AppSetInfoCallback(TaskCompletionSource task) {
        this.task = task;
    }
}
