/*
 * One click handler shared by several screens, where the action number passed to the constructor
 * picks the behaviour and the activity type to cast to. Action 0 fills a blank profit-percentage
 * or portion field with "0" and recalculates fused-recipe costs. Action 1 searches or reloads the
 * recipe list through a background task. Action 2 opens an external store page. Any other value
 * opens a dialog for editing a recipe's preparation text, which a GuardarPreparacionListener
 * saves. The activity passed in must match the action, or the cast throws ClassCastException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sytatec.costorecetas.Fusion_Recetas;
import com.sytatec.costorecetas.Lista_Recetas_Factura;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.R;
import com.sytatec.costorecetas.Recetas;

import b4.CardPreparacionRecetaBinding;
import androidx.viewbinding.ViewBindings;
import kotlin.jvm.internal.Intrinsics;
import databinding.FusionRecetasBinding;
import databinding.ListaRecetasFacturaBinding;

public final class RecetaClickListener implements View.OnClickListener {
    /**
     * action selects the branch in onClick, and activity is cast to Fusion_Recetas,
     * Lista_Recetas_Factura, MainActivity or Recetas to match it.
     */
    public final int action;
    public final AppCompatActivity activity;

    public RecetaClickListener(AppCompatActivity baseActivity, int i) {
        this.action = i;
        this.activity = baseActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        // z works as a blank-text flag. In action 0 it stays true only when the portion field is
        // empty. In the dialog branch it stays true unless the stored text is non-empty.
        boolean z = true;
        if (i == 0) {
            // Empty quantity fields default to "0" before the costs are recalculated
            Fusion_Recetas fusion_Recetas = (Fusion_Recetas) this.activity;
            Intrinsics.checkNotNullParameter(fusion_Recetas, "this$0");
            FusionRecetasBinding fusionRecetasBinding = fusion_Recetas.binding;
            // A null binding means the activity has not set up its view binding yet. The code
            // throws Kotlin's uninitialized-property exception naming "binding" instead of a plain
            // NullPointerException.
            if (fusionRecetasBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Example: a blank profit field becomes "0", so the cost update sees 0 rather than
            // empty text, while a field holding "15" is left as is.
            if (String.valueOf(fusionRecetasBinding.txtPorcentajeGananciaFusion.getText()).length() == 0) {
                FusionRecetasBinding fusionRecetasBinding2 = fusion_Recetas.binding;
                if (fusionRecetasBinding2 != null) {
                    fusionRecetasBinding2.txtPorcentajeGananciaFusion.setText("0");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            FusionRecetasBinding fusionRecetasBinding3 = fusion_Recetas.binding;
            if (fusionRecetasBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            if (String.valueOf(fusionRecetasBinding3.txtNumeroPorcionFusion.getText()).length() != 0) {
                z = false;
            }
            if (z) {
                FusionRecetasBinding fusionRecetasBinding4 = fusion_Recetas.binding;
                if (fusionRecetasBinding4 != null) {
                    fusionRecetasBinding4.txtNumeroPorcionFusion.setText("0");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            // The recalculation runs on every click, even when neither field was blank.
            fusion_Recetas.updateFusionCosts();
        } else if (i == 1) {
            // Filters the list when a search text is present, otherwise loads everything
            Lista_Recetas_Factura lista_Recetas_Factura = (Lista_Recetas_Factura) this.activity;
            Intrinsics.checkNotNullParameter(lista_Recetas_Factura, "this$0");
            try {
                ListaRecetasFacturaBinding listaRecetasFacturaBinding = lista_Recetas_Factura.binding;
                if (listaRecetasFacturaBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The only thing that decides between the two tasks is whether the search box is
                // empty. Both are inner classes of the activity, started with an empty argument
                // array.
                if (String.valueOf(listaRecetasFacturaBinding.txtBuscar.getText()).length() > 0) {
                    lista_Recetas_Factura.new SearchRecetasTask().execute(new String[0]);
                } else {
                    lista_Recetas_Factura.new LoadRecetasTask().execute(new String[0]);
                }
            } catch (Error unused) {
            }
        } else if (i != 2) {
            // Shows a dialog to edit the preparation steps of the recipe
            Recetas recetas = (Recetas) this.activity;
            Intrinsics.checkNotNullParameter(recetas, "this$0");
            String str = recetas.recipeId;
            Intrinsics.checkNotNullParameter(str, "id_receta");
            LayoutInflater from = LayoutInflater.from(recetas);
            // The card is inflated without a parent. Each required child is looked up by ID, and
            // i6 tracks the last ID tried so the exception at the end can name the missing view.
            View inflate = from.inflate(R.layout.card_preparacion_receta, (ViewGroup) null, false);
            int i6 = R.id._Btn_Guardar_Preparacion;
            Button button = (Button) ViewBindings.findChildViewById(inflate, R.id._Btn_Guardar_Preparacion);
            if (button != null) {
                i6 = R.id._Txt_Preparacion;
                EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id._Txt_Preparacion);
                if (editText != null) {
                    i6 = R.id.adView4;
                    AdView adView = (AdView) ViewBindings.findChildViewById(inflate, R.id.adView4);
                    if (adView != null) {
                        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                        CardPreparacionRecetaBinding cardPreparacionRecetaBinding = new CardPreparacionRecetaBinding(constraintLayout, button, editText, adView);
                        AlertDialog.Builder title = new AlertDialog.Builder(recetas).setTitle("Pasos para preparar esta receta:");
                        title.setView(constraintLayout);
                        // Only the exact string "No" loads an ad. Any other value hides the ad
                        // view completely with GONE.
                        if (recetas.premium.equals("No")) {
                            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                            adView.loadAd(adRequestBuilder.build());
                        } else {
                            adView.setVisibility(View.GONE);
                        }
                        // The dialog is shown before the stored text is read. The returned
                        // AlertDialog is passed to GuardarPreparacionListener together with the
                        // binding and the recipe id.
                        AlertDialog show = title.show();
                        SQLiteDatabase db = new DatabaseHelper(recetas, recetas.dbVersion).getReadableDatabase();
                        // Reads the costo column of receta_enc for this recipe id. When it holds
                        // non-empty text, that text prefills the editor. A missing row leaves the
                        // editor empty.
                        Cursor f = db.rawQuery("select costo from receta_enc where id_receta=?", new String[]{str});
                        if (f.moveToFirst()) {
                            try {
                                String obj = f.getString(0).toString();
                                if (obj != null && obj.length() != 0) {
                                    z = false;
                                }
                                if (!z) {
                                    editText.setText(f.getString(0).toString());
                                }
                            } catch (Error | NullPointerException unused2) {
                            }
                        }
                        // The cursor and database are closed before the save listener is attached,
                        // so the listener gets only the views and ids, not this connection.
                        f.close();
                        db.close();
                        cardPreparacionRecetaBinding.saveButton.setOnClickListener(new GuardarPreparacionListener(recetas, cardPreparacionRecetaBinding, str, show));
                        return;
                    }
                }
            }
            // Reached only when one of the three child views is absent from the inflated card
            // layout.
            throw new NullPointerException("Missing required view with ID: " + inflate.getResources().getResourceName(i6));
        } else {
            // Opens the Play Store page of another app
            MainActivity mainActivity = (MainActivity) this.activity;
            Intrinsics.checkNotNullParameter(mainActivity, "this$0");
            // An ACTION_VIEW intent with a fixed web address, so the system chooses which
            // installed app opens the page.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.fiado&hl=es_VE&gl=US"));
            mainActivity.startActivity(intent);
        }
    }
}
