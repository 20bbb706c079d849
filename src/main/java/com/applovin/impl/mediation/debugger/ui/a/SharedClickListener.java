/*
 * Routes a click to one of five actions chosen by an integer fixed at construction: passing the
 * view to an ad helper, opening the invoice history, checking a recipe name before opening the
 * fusion list, or, on the backups screen, signing out or going to login. The constructor stores
 * the target and kind, and onClick reads both on every click with no other shared state. Each
 * branch casts the target to its own screen type, so the caller must pair each kind with the
 * matching object.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.sytatec.costorecetas.Factura;
import com.sytatec.costorecetas.Facturas_Historial;
import com.sytatec.costorecetas.Fusion_Recetas;
import com.sytatec.costorecetas.Lista_Recetas_Fusion;
import com.sytatec.costorecetas.Login;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.Respaldos_Bd;

import databinding.FusionRecetasBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener shared by several screens. kind picks the branch, and target is cast to that branch's
 * type, so a mismatched pair throws ClassCastException.
 */
public final class SharedClickListener implements View.OnClickListener
{
    /**
     * Cases 0 to 3 are matched exactly; every other value, for example 7 or -1, selects the
     * Respaldos_Bd branch.
     */
    public final int kind;
    public final Object target;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public SharedClickListener( Object target, int type)
    {
        this.kind = type;
        this.target = target;
    }
    public final void onClick( View view )
    {
        switch (kind) {
            case 0:
                // Dismisses the ad dialog, through AdViewDialog.o.
                AdViewDialog.b( (AdViewDialog) target, view );
                return;
            case 1:
                // The target is cast to MaxNativeAd and handed, with the clicked view, to a static
                // helper on MaxNativeAdView.
                MaxNativeAdView.b( (MaxNativeAd) target, view );
                return;
            case 2:
                Factura factura = (Factura) target;
                // A null target passes the cast above, so this check is what rejects it before any
                // Intent is built.
                Intrinsics.checkNotNullParameter( factura, "this$0" );
                Intent intent = new Intent( factura, Facturas_Historial.class );
                // CLEAR_TOP makes an existing Facturas_Historial in the task come forward with the
                // activities above it closed, instead of stacking a second copy.
                intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                factura.startActivity( intent );
                return;
            case 3:
                Fusion_Recetas fusion_Recetas = (Fusion_Recetas) target;
                Intrinsics.checkNotNullParameter( fusion_Recetas, "this$0" );
                FusionRecetasBinding fusionRecetasBinding = fusion_Recetas.binding;
                if ( fusionRecetasBinding != null ) {
                    // An empty name shows a toast and stays on this screen.
                    if ( String.valueOf( fusionRecetasBinding.txtNombreRecetaFusion.getText() ).length() > 0 ) {
                        Intent fusionIntent = new Intent( fusion_Recetas, Lista_Recetas_Fusion.class );
                        // Passes the recipe id and the typed name to Lista_Recetas_Fusion.
                        fusionIntent.putExtra( "id_receta_fusion", fusion_Recetas.recipeId );
                        // The binding is read again and null-checked a second time before the name
                        // is copied into the Intent.
                        FusionRecetasBinding nameBinding = fusion_Recetas.binding;
                        if ( nameBinding != null ) {
                            fusionIntent.putExtra( "nombre_receta", String.valueOf( nameBinding.txtNombreRecetaFusion.getText() ) );
                            fusionIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                            fusion_Recetas.startActivity( fusionIntent );
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException( "binding" );
                            // Reached only if the call above returns; throw null raises
                            // NullPointerException.
                            throw null;
                        }
                    }
                    Toast.makeText( fusion_Recetas.getApplicationContext(), "Escriba un nombre para la receta", Toast.LENGTH_SHORT ).show();
                    return;
                } else {
                    // A binding that was never set ends the click with
                    // UninitializedPropertyAccessException rather than doing nothing.
                    Intrinsics.throwUninitializedPropertyAccessException( "binding" );
                    throw null;
                }
            // Any kind other than 0 to 3, including negative values, lands here, so the target
            // must be a Respaldos_Bd.
            default:
                Respaldos_Bd respaldos_Bd = (Respaldos_Bd) target;
                Intrinsics.checkNotNullParameter( respaldos_Bd, "this$0" );
                // areEqual accepts null, so a null logeado counts as not logged in and leads to
                // the Login branch.
                if ( Intrinsics.areEqual( respaldos_Bd.logeado, "Si" ) ) {
                    // Clears the stored email and user id and marks logeado as "No".
                    SharedPreferences.Editor edit = respaldos_Bd.getSharedPreferences( "Preferencias", Context.MODE_PRIVATE ).edit();
                    edit.putString( "email", "" );
                    edit.putString( "logeado", "No" );
                    edit.putString( "id_usuario", "" );
                    // apply updates the in-memory preferences at once and writes them to disk
                    // later, so the next screen already sees the cleared values.
                    edit.apply();
                    respaldos_Bd.startActivity( new Intent( respaldos_Bd, MainActivity.class ) );
                    // Finishing removes this screen, so Back does not return to it.
                    respaldos_Bd.finish();
                    return;
                }
                // Without a "Si" session this opens Login and closes the current screen, leaving
                // the stored preferences unchanged.
                respaldos_Bd.startActivity( new Intent( respaldos_Bd, Login.class ) );
                respaldos_Bd.finish();
                return;
        }
    }
}
