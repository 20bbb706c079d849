/*
 * Ads SDK initialization-complete callback with an empty body; when initialization finishes,
 * nothing happens and the status is never read.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sytatec.costorecetas.Registro_Login;

public final class RegistroResultCallback implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus result) {
    }
}
