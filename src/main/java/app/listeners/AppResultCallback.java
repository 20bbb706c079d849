/*
 * Callback for the ads SDK's initialization-complete event; both branches return at once without
 * reading the status, so completion has no effect here.
 */
package app.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.MyApplication;

public final class AppResultCallback implements OnInitializationCompleteListener {
    /**
     * Stored by the constructor; 0 and every other value take the same empty path.
     */
    public final int kind;

    public AppResultCallback(int i) {
        this.kind = i;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
