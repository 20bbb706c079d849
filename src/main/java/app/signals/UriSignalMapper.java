/*
 * Applies a signal string to a fixed list of URIs. The result is a new list in the same order:
 * each URI that the NativeAdSignalState marks as a signal target carries the string, and the rest
 * are copied unchanged.
 */
package app.signals;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.xt1;

import java.util.ArrayList;
import java.util.List;

public final class UriSignalMapper implements xt1 {
    public final List uris;
    public final NativeAdSignalState resolver;

    public UriSignalMapper(NativeAdSignalState resolver, List list) {
        this.resolver = resolver;
        this.uris = list;
    }

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        NativeAdSignalState signalState = resolver;
        signalState.getClass();
        // The input list is only read. A null or empty string leaves every URI as it was, so [a,
        // b] maps to [a, b].
        ArrayList arrayList = new ArrayList();
        List<Uri> list = this.uris;
        for (Uri uri : list) {
            // Matching URIs get the signal string as the "nas" parameter.
            if (NativeAdSignalState.isSignalTarget(uri, signalState.signalHosts, signalState.signalPaths) && !TextUtils.isEmpty(str)) {
                arrayList.add(NativeAdSignalState.withQueryParameter(uri, "nas", str));
            } else {
                arrayList.add(uri);
            }
        }
        return arrayList;
    }
}
