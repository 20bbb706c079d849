/*
 * Turns an input into a ListenableFuture in one of two ways, chosen by kind. Kind 0 records the
 * incoming lv0, collects view signals from a NativeAdSignalState into one JSON object, and calls
 * the lv0 with the method name. Every other kind hands a non-null hk0 to a callback. It then
 * passes a stored future, a millisecond value from yr.a and the owner's scheduler to d02.p.
 */
package app.signals;

import android.content.Context;

import com.google.android.gms.internal.ads.c02;
import com.google.android.gms.internal.ads.d02;
import com.google.android.gms.internal.ads.e30;
import com.google.android.gms.internal.ads.hk0;
import com.google.android.gms.internal.ads.lv0;
import com.google.android.gms.internal.ads.ok0;
import com.google.android.gms.internal.ads.rz1;
import com.google.android.gms.internal.ads.yr;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignalFunction implements rz1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Kind 0 expects a NativeAdSignalState, an lv0 array and a method-name String. Every other kind
     * expects an ok0, a c02 callback and a ListenableFuture.
     */
    public SignalFunction(Object obj, Object obj2, Object obj3, int kind) {    this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final ListenableFuture<Object> d(Object input) throws JSONException {
        Object firstArg = this.first;
        Object secondArg;
        Object thirdArg;
        switch (this.kind) {
            case 0:
                NativeAdSignalState signalState = (NativeAdSignalState) firstArg;
                secondArg = this.second;
                thirdArg = this.third;
                lv0 signalSource = (lv0) input;
                // A null state fails here with NullPointerException. Next, the source is written
                // into slot 0 of the caller's lv0 array, where the caller can read it back; an
                // empty array throws ArrayIndexOutOfBoundsException.
                signalState.getClass();
                ((lv0[]) secondArg)[0] = signalSource;
                Context context = signalState.context;
                e30 viewState = signalState.adViewState;
                JSONObject assetViewSignal = adsutil.ViewSignals.assetViewSignal(context, viewState.b, viewState.b, viewState.adView, null);
                JSONObject adViewSignal = adsutil.ViewSignals.adViewSignal(signalState.context, signalState.adViewState.adView);
                JSONObject scrollViewSignal = adsutil.ViewSignals.scrollViewSignal(signalState.adViewState.adView);
                JSONObject lockScreenSignal = adsutil.ViewSignals.lockScreenSignal(signalState.context, signalState.adViewState.adView);
                // In org.json, putting a null value removes the key, so a helper that returns null
                // leaves its key out of the object.
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("asset_view_signal", assetViewSignal);
                jSONObject.put("ad_view_signal", adViewSignal);
                jSONObject.put("scroll_view_signal", scrollViewSignal);
                jSONObject.put("lock_screen_signal", lockScreenSignal);
                // Only the custom-rendered click method adds a fifth key, click_signal, built from
                // the recorded click target and origin. Any other name, null included, skips it.
                if ("google.afma.nativeAds.getPublisherCustomRenderedClickSignals".equals((String) thirdArg)) {
                    jSONObject.put("click_signal", adsutil.ViewSignals.clickSignal(null, signalState.context, signalState.clickTarget, signalState.clickOrigin));
                }
                // The same method name is passed on with the JSON, so the returned future comes
                // from the lv0.
                return signalSource.a((String) thirdArg, jSONObject);
            default:
                ok0 owner = (ok0) firstArg;
                c02 callback = (c02) this.second;
                ListenableFuture<Object> future = (ListenableFuture<Object>) this.third;
                hk0 result = (hk0) input;
                owner.getClass();
                // A null input skips the callback, but the future from d02.p is still returned.
                if (result != null) {
                    callback.f(result);
                }
                // yr.a is read on every call and treated as milliseconds. For example, a value of
                // 500 reaches d02.p as 500 with TimeUnit.MILLISECONDS.
                long longValue = ((Long) yr.a.d()).longValue();
                ScheduledExecutorService scheduledExecutorService = owner.b;
                return d02.p(future, longValue, TimeUnit.MILLISECONDS, scheduledExecutorService);
        }
    }
}
