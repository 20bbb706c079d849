/*
 * Runs when the quantity dialog of the fusion ingredient list is confirmed. It validates the typed
 * quantity and makes sure a receta_fusion_enc header exists for the screen's fusion id. It then
 * inserts a receta_fusion_det_ingre row linking the selected ingredient and replaces the list
 * screen with Fusion_Recetas for that id. The fusion id travels through the activity's
 * id_receta_fusion field, which this listener overwrites with the new row id.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import databinding.DialogCantidadBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.Fusion_Recetas;
import com.sytatec.costorecetas.Lista_Ingredientes_Fusion;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adds an ingredient with a quantity to a fusion recipe. If no fusion is selected, it creates the
 * fusion header first, then opens Fusion_Recetas for it.
 */
public final class FusionIngredientSaveListener implements View.OnClickListener {
    public final Lista_Ingredientes_Fusion activity;
    public final DialogCantidadBinding binding;
    public final AlertDialog dialog;

    public FusionIngredientSaveListener(Lista_Ingredientes_Fusion activity, DialogCantidadBinding binding, AlertDialog dialog) {
        this.activity = activity;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Lista_Ingredientes_Fusion activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DialogCantidadBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        String cantidad = String.valueOf(((TextInputEditText) binding.e).getText());
        // Only an empty box is rejected, and the dialog stays open for another try. The text is
        // stored as typed, with no number check.
        if (cantidad.length() < 1) {
            Toast.makeText(activity, "Debe indicar la cantidad del ingrediente", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is dismissed before any database work, so the duplicate-name path below
        // leaves the user on this screen with the dialog closed.
        dialog.dismiss();

        SQLiteDatabase bd = new DatabaseHelper(activity, activity.getDbVersion()).getWritableDatabase();
        // "Nueva" means the fusion has no header yet; it is created from the typed name unless
        // that name already exists.
        if (Intrinsics.areEqual(activity.getId_receta_fusion(), "Nueva")) {
            // The name is bound as a parameter and compared by exact, case-sensitive text.
            Cursor cur_enc = bd.rawQuery("select id_receta_fusion from receta_fusion_enc where nombre=?", new String[]{activity.getNombre_receta()});
            if (cur_enc.moveToFirst()) {
                // Nothing is saved and this screen stays open, as in FusionRecipeSaveListener
                Toast.makeText(activity, "Ya existe una receta fusionada con ese nombre, use otro por favor", Toast.LENGTH_SHORT).show();
                cur_enc.close();
                bd.close();
                return;
            } else {
                ContentValues valores = new ContentValues();
                valores.put("nombre", activity.getNombre_receta());
                valores.put("ganancia", "0");
                valores.put("porciones", "1");
                // insert returns the new row id, or -1 on failure. Either value is stored as text,
                // so the id is no longer "Nueva" and the detail insert below runs.
                activity.setId_receta_fusion(String.valueOf(bd.insert("receta_fusion_enc", null, valores)));
            }
        }
        // This holds whenever the name-clash branch was not taken, since that branch returns.
        if (!Intrinsics.areEqual(activity.getId_receta_fusion(), "Nueva")) {
            ContentValues registro = new ContentValues();
            registro.put("id_receta_fusion", activity.getId_receta_fusion());
            registro.put("id_ingrediente", activity.getSelectedIngredientId());
            registro.put("cantidad", cantidad);
            bd.insert("receta_fusion_det_ingre", null, registro);
        }
        bd.close();

        Intent intent = new Intent(activity, Fusion_Recetas.class);
        intent.putExtra("id_receta_fusion", activity.getId_receta_fusion());
        // CLEAR_TOP removes any activities above an existing Fusion_Recetas in the task, and
        // finish also removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
