/*
 * Maps the format string of a FormatHolder to a cm constant on each c() call, in two steps: the
 * string becomes an index, and the index becomes the constant.
 */
package app.signals;

import com.google.android.gms.internal.ads.cm;
import com.google.android.gms.internal.ads.uk2;

public final class AdFormatMapper implements uk2 {
    public final FormatHolder formatHolder;

    public AdFormatMapper(FormatHolder formatHolder) {
        this.formatHolder = formatHolder;
    }

    @Override
    public final Object c() {
        // For example, "NATIVE" gives index 2 and so cm.AD_LOADER; any string outside the four
        // cases gives -1 and ends at cm.AD_INITIATER_UNSPECIFIED.
        int index;
        String format = this.formatHolder.format;
        // Matching is exact and case-sensitive, so "banner" takes the default branch; a null
        // format throws NullPointerException.
        switch (format) {
            case "NATIVE":
                index = 2;
                break;
            case "INTERSTITIAL":
                index = 1;
                break;
            case "REWARDED":
                index = 3;
                break;
            case "BANNER":
                index = 0;
                break;
            default:
                index = -1;
                break;
        }
        return index != 0 ? index != 1 ? index != 2 ? index != 3 ? cm.AD_INITIATER_UNSPECIFIED : cm.REWARD_BASED_VIDEO_AD : cm.AD_LOADER : cm.INTERSTITIAL : cm.BANNER;
    }
}
