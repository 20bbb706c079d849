// Stand-in for AppLovin MaxNativeAd (a type only here).
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
