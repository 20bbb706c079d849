// Stand-in for a Google Mobile Ads internal type: the task-graph builder factory the SDK provides.
package com.google.android.gms.internal.ads;

public interface tm1 extends pm1 {
}
