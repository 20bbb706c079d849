// Stand-in for an ads SDK signals class: native-ad view state and signal URLs.
package app.signals;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.internal.ads.e30;

public class NativeAdSignalState {
    public Context context;
    public e30 adViewState;
    public View clickTarget;
    public Point clickOrigin;
    public String[] signalHosts;
    public String[] signalPaths;

    /** True when the URI's host ends with one of the hosts and its path holds one of the paths. */
    public static boolean isSignalTarget(Uri uri, String[] hosts, String[] paths) {
        String host = uri.getHost();
        String path = uri.getPath();
        boolean hostMatches = false;
        for (int i = 0; host != null && hosts != null && i < hosts.length && !hostMatches; i++) {
            hostMatches = host.endsWith(hosts[i]);
        }
        for (int i = 0; hostMatches && path != null && paths != null && i < paths.length; i++) {
            if (path.contains(paths[i])) {
                return true;
            }
        }
        return false;
    }

    public static Uri withQueryParameter(Uri uri, String name, String value) {
        return uri.buildUpon().appendQueryParameter(name, value).build();
    }
}
