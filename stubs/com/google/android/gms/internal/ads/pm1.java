// Stand-in for a Google Mobile Ads internal type: the task-graph builder factory; b() starts a task, whose builder makes the future.
package com.google.android.gms.internal.ads;

import java.util.concurrent.TimeUnit;

public interface pm1 {
    Task b(Object input, rm1 type);

    interface Task {
        Task d(Object transform);

        Task e(long timeout, TimeUnit unit);

        im1 a();
    }
}
