// Stand-in for a Google Mobile Ads internal type: the view state of a native ad: a_4 is the ad view, b the asset views by name.
package com.google.android.gms.internal.ads;

import android.view.View;

import java.util.Map;

public class e30 {
    public View a_4;
    public Map<String, View> b;
}
