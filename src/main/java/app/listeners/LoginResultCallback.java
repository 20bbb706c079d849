/*
 * Ads SDK initialization-complete callback with an empty body, so finishing initialization
 * triggers nothing and the status is never read.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sytatec.costorecetas.Login;

public final class LoginResultCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }
}
