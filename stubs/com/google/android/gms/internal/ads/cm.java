// Stand-in for a Google Mobile Ads internal type: the ad initiators.
package com.google.android.gms.internal.ads;

public enum cm {
    AD_INITIATER_UNSPECIFIED,
    BANNER,
    INTERSTITIAL,
    AD_LOADER,
    REWARD_BASED_VIDEO_AD
}
