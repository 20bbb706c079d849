// Stand-in for AppLovin MaxNativeAdView: b is its view-click handler; no native ad is ever shown here.
package com.applovin.mediation.nativeAds;

import android.view.View;

public final class MaxNativeAdView {
    private MaxNativeAdView() {
    }

    public static void b(MaxNativeAd ad, View view) {
    }
}
