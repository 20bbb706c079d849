/*
 * Acts on a dialog button press according to kind. Kind 0 passes the dialog and the button index
 * on to DialogOwner.c. Every other kind shows a toast, starts RestoreCloudTask for the screen's
 * user and then shows the interstitial ad if one has loaded. SharedActionListener builds it with
 * kind 1 for its restore confirmation.
 */
package app.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.applovin.impl.sdk.b.DialogOwner;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sytatec.costorecetas.Respaldos_Bd;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler whose action is picked by kind: 0 hands the click to DialogOwner, any
 * other value starts a restore on the Respaldos_Bd screen held in target.
 */
public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public RestoreConfirmListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Any value other than 0, not only 1, reaches the restore branch.
        switch (this.kind) {
            case 0:
                DialogOwner.c((DialogOwner) this.target, dialogInterface, i);
                return;
            default:
                Respaldos_Bd respaldos_Bd = (Respaldos_Bd) this.target;
                // Throws if the target is null, before the toast or the request.
                Intrinsics.checkNotNullParameter(respaldos_Bd, "this$0");
                Toast.makeText(respaldos_Bd.getApplicationContext(), "Iniciando Conectando...", Toast.LENGTH_SHORT).show();
                // The restore request is addressed by baseUrl plus the current userId as a query
                // parameter.
                respaldos_Bd.new RestoreCloudTask().execute(respaldos_Bd.urlbase + "restaurar.php?id_usuario=" + respaldos_Bd.id_usuario);
                InterstitialAd interstitialAd = respaldos_Bd.mInterstitialAd;
                // The ad is shown only if it has already loaded; otherwise the restore still runs
                // and the miss is just logged.
                if (interstitialAd != null) {
                    interstitialAd.show(respaldos_Bd);
                    return;
                } else {
                    Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    return;
                }
        }
    }
}
