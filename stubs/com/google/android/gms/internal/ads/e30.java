// Stand-in for a Google Mobile Ads internal type: the view state of a native ad: adView is the ad view, b the asset views by name.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.Map;

public class e30 {
    public View adView;
    public Map<String, View> b;
}
