/*
 * Serves several unrelated callback interfaces by casting one stored target to whatever each
 * method needs. The constructor and argument decide which methods can work. A billing activity
 * suits onActivityResult, a WebView provider factory suits the WebView methods, a gq0 listener
 * suits f and g, and a ConsentRequestState suits the consent callback. d ignores target. A method
 * whose cast does not match the stored target throws ClassCastException, so each instance works
 * only through the interface its target fits.
 */
package app.signals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.webkit.WebView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.webkit.internal.WebViewProviderFactory;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.appset.zza;
import com.google.android.gms.internal.ads.c02;
import com.google.android.gms.internal.ads.gq0;
import com.google.android.gms.internal.ads.n10;
import com.google.android.gms.internal.ads.yo0;
import com.google.android.gms.internal.ads.zk0;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import consent.ConsentRequestState;

public final class ResultAdapter implements c02, com.google.android.gms.common.api.internal.RemoteCall,
        ConsentInformation.OnConsentInfoUpdateSuccessListener, WebViewProviderFactory, ActivityResultCallback<ActivityResult> {

    /**
     * Never checked before use. A null target, as with kind 4, makes every method except d fail
     * with NullPointerException.
     */
    public Object target;
    public ResultAdapter(Object target) {
        this.target = target;
    }

    public ResultAdapter(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        this.target = new AppLovinAdView(sdk, size, context);
    }
    public ResultAdapter(int kind) {
        // Kind 4 leaves the target unset.
        if (kind != 4) {
            this.target = new ArrayList();
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Target must be the ProxyBillingActivityV2. The getClass() call makes a null target fail
        // here, before the receiver is told anything.
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) target;
        proxyBillingActivityV2.getClass();
        Intent intent = result.getData();
        // The intent may be null when the dialog returned no data, and it is passed to
        // BillingHelper.b as is.
        int responseCode = BillingHelper.b(intent, "ProxyBillingActivityV2").getResponseCode();
        // The receiver N, when set, gets the response code and the intent's extras, or null extras
        // when there is no intent.
        ResultReceiver resultReceiver = proxyBillingActivityV2.N;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.getResultCode();
        // Only a non-OK result or a non-zero billing code is logged, and logging changes nothing else.
        if (resultCode != Activity.RESULT_OK || responseCode != 0) {
            BillingHelper.e("ProxyBillingActivityV2", String.format(
                    "External offer dialog finished with resultCode: %s and billing's responseCode: %s",
                    Integer.valueOf(resultCode), Integer.valueOf(responseCode)));
        }
        // The activity finishes whatever the two codes were, after the receiver has been notified.
        proxyBillingActivityV2.finish();
    }

    @Override
    public String[] getWebViewFeatures() {
        return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // The WebView methods cast target to WebViewProviderFactoryBoundaryInterface. Those
        // returning boundary objects convert the raw result with castToSuppLibClass into the typed
        // interface.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).createWebView(webView));
    }

    @Override
    public void d(services.ServiceApi.Client client, TaskCompletionSource taskCompletionSource) throws RemoteException {
        appsetservice.AppSetServiceProxy service = (appsetservice.AppSetServiceProxy) ((appsetservice.AppSetClient) client).getService();
        Parcelable parcelable = new zza(null, null);
        appsetservice.AppSetInfoCallback callback = new appsetservice.AppSetInfoCallback(taskCompletionSource);
        // The request holds the interface token, an int 1, a zza built from two nulls, and a
        // callback binder around the caller's TaskCompletionSource. The writes must stay in the
        // order the service reads them.
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(service.descriptor);
        int marker = appsetservice.ParcelCodec.marker;
        data.writeInt(1);
        parcelable.writeToParcel(data, 0);
        data.writeStrongBinder(callback);
        Parcel reply = Parcel.obtain();
        try {
            // readException rethrows any error the service wrote into the reply, so a remote
            // failure surfaces as an exception from d.
            service.remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled even when transact or readException throws.
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void f(Object obj) {
        // f and g both need a gq0 target. Each locks on the listener, so its j0 call is ordered
        // with other code synchronized on that object.
        yo0 listener = (gq0) target;
        GeneratedSignals signals = (GeneratedSignals) obj;
        synchronized (listener) {
            listener.j0(new n10(signals, 3));
        }
    }

    @Override
    public void g(Throwable throwable) {
        yo0 listener = (gq0) target;
        // Only the message, which may be null, is passed on; the throwable's type and stack are
        // dropped.
        String message = throwable.getMessage();
        synchronized (listener) {
            listener.j0(new zk0(message, 5));
        }
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getStatics());
    }

    @Override
    public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
    }

    @Override
    public ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ServiceWorkerControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getServiceWorkerController());
    }

    @Override
    public TracingControllerBoundaryInterface getTracingController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(TracingControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getTracingController());
    }

    @Override
    public ProxyControllerBoundaryInterface getProxyController() {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(ProxyControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getProxyController());
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        // Clears the flag under the state's own lock, so the change is ordered with any other
        // access guarded by that lock.
        ConsentRequestState state = (ConsentRequestState) target;
        synchronized (state.lock) {
            state.requestInProgress = false;
        }
    }
}
