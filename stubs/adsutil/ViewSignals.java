// Stand-in for the ads SDK's view signals: where a native ad's views are on screen, as JSON.
package adsutil;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewSignals {
    private ViewSignals() {
    }

    /** Each asset view's place on screen, by asset name, and whether it takes clicks. */
    public static JSONObject assetViewSignal(Context context, Map<String, View> assets, Map<String, View> clickable,
            View adView, Object unused) throws JSONException {
        JSONObject json = new JSONObject();
        if (assets != null) {
            for (Map.Entry<String, View> asset : assets.entrySet()) {
                JSONObject place = place(asset.getValue());
                place.put("clickable", clickable != null && clickable.containsKey(asset.getKey()));
                json.put(asset.getKey(), place);
            }
        }
        return json;
    }

    public static JSONObject adViewSignal(Context context, View adView) throws JSONException {
        return place(adView).put("visible", adView != null && adView.isShown());
    }

    public static JSONObject scrollViewSignal(View adView) throws JSONException {
        ViewParent parent = adView == null ? null : adView.getParent();
        while (parent != null && !(parent instanceof ScrollView)) {
            parent = parent.getParent();
        }
        return new JSONObject().put("in_scroll_view", parent != null);
    }

    public static JSONObject lockScreenSignal(Context context, View adView) throws JSONException {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return new JSONObject().put("locked", keyguard != null && keyguard.isKeyguardLocked());
    }

    /** Where the click was, relative to the view clicked. */
    public static Object clickSignal(Object unused, Context context, View target, Point origin) throws JSONException {
        JSONObject place = place(target);
        return new JSONObject().put("x", origin == null ? 0 : origin.x - place.getInt("x"))
                .put("y", origin == null ? 0 : origin.y - place.getInt("y"));
    }

    private static JSONObject place(View view) throws JSONException {
        int[] xy = new int[2];
        if (view != null) {
            view.getLocationOnScreen(xy);
        }
        return new JSONObject().put("x", xy[0]).put("y", xy[1])
                .put("width", view == null ? 0 : view.getWidth()).put("height", view == null ? 0 : view.getHeight());
    }
}
