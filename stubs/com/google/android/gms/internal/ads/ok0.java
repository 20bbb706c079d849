// Stand-in for a Google Mobile Ads internal type: an owner with its scheduled executor b.
package com.google.android.gms.internal.ads;

import java.util.concurrent.ScheduledExecutorService;

public class ok0 {
    public ScheduledExecutorService b;
}
