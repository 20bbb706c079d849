// Stand-in for a Google Mobile Ads internal type: a native-ad signal source: a(method, json) gives the answer as a future.
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

import org.json.JSONObject;

public interface lv0 {
    ListenableFuture<Object> a(String method, JSONObject json);
}
