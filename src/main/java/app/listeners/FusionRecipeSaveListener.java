/*
 * Handles the save button of the quantity dialog on the fusion recipe list: it reads the quantity,
 * records the chosen recipe as a line of a fusion recipe in the database, then reopens
 * Fusion_Recetas for that fusion. When the activity's selectedFusionId is "Nueva", it first
 * creates a header row in receta_fusion_enc named by the activity's recipeName and reads back the
 * id that was generated. Otherwise it adds a detail row to the existing fusion unless the recipe
 * is already in it. The activity's quantity and selectedFusionId fields are written here, and
 * selectedFusionId is the id sent to the next screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.sytatec.costorecetas.Fusion_Recetas;
import com.sytatec.costorecetas.Lista_Recetas_Fusion;

import databinding.FusionBinding;
import kotlin.jvm.internal.Intrinsics;

public final class FusionRecipeSaveListener implements View.OnClickListener {
    public final Lista_Recetas_Fusion activity;
    public final FusionBinding binding;
    public final AlertDialog dialog;

    public FusionRecipeSaveListener(Lista_Recetas_Fusion activity, FusionBinding binding, AlertDialog dialog) {
        this.activity = activity;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Lista_Recetas_Fusion activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        FusionBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        String cantidad = String.valueOf(binding.quantityInput.getText());
        // Stored on the activity before the check, so even an empty entry overwrites the previous
        // quantity.
        activity.quantity = cantidad;
        // Only emptiness is checked; the text is stored as typed and is never parsed as a number.
        if (cantidad.length() < 1) {
            Toast.makeText(activity, "Debe indicar la cantidad del ingrediente", Toast.LENGTH_SHORT).show();
            return;
        }

        // The dialog closes only after the quantity passes the check, so an empty entry leaves it
        // open for another try.
        dialog.dismiss();
        String fusionId = "";
        Cursor fila;
        if (Intrinsics.areEqual(activity.selectedFusionId, "Nueva")) {
            SQLiteDatabase bd = new DatabaseHelper(activity, activity.dbVersion).getWritableDatabase();
            // Looks for a header that already has this name before anything is inserted.
            Cursor cur_enc = bd.rawQuery("select id_receta_fusion from receta_fusion_enc where nombre=?", new String[]{String.valueOf(activity.recipeName)});
            if (cur_enc.moveToFirst()) {
                // On a duplicate name nothing is saved and this screen stays open, so the user can
                // go back and choose another name.
                Toast.makeText(activity, "Ya existe una receta fusionada con ese nombre, use otro por favor", Toast.LENGTH_SHORT).show();
                cur_enc.close();
                bd.close();
                return;
            } else {
                ContentValues valores = new ContentValues();
                valores.put("nombre", activity.recipeName);
                // A new header starts with a profit of 0 and one portion.
                valores.put("ganancia", "0");
                valores.put("porciones", "1");
                bd.insert("receta_fusion_enc", null, valores);

                // The generated id is found by querying the name just inserted, which relies on
                // the uniqueness check above.
                fila = bd.rawQuery("select id_receta_fusion from receta_fusion_enc where nombre=?", new String[]{String.valueOf(activity.recipeName)});
                if (fila.moveToFirst()) {
                    fusionId = fila.getString(0);
                    Intrinsics.checkNotNullExpressionValue(fusionId, "fila.getString(0)");
                    // Saving the new id on the activity sends any later save on this screen down
                    // the existing-fusion branch, and it is the id put in the intent below.
                    activity.selectedFusionId = fusionId;
                    ContentValues registro = new ContentValues();
                    registro.put("id_receta_fusion", fila.getString(0));
                    registro.put("id_receta", activity.recipeId);
                    registro.put("cantidad", activity.quantity);
                    bd.insert("receta_fusion_det", null, registro);
                    bd.close();
                }
                fila.close();
                bd.close();
            }
            cur_enc.close();
            bd.close();
        } else {
            SQLiteDatabase bd = new DatabaseHelper(activity, activity.dbVersion).getWritableDatabase();
            boolean existe = false;
            Cursor cur_det = bd.rawQuery("select id_receta_det from receta_fusion_det where id_receta=? and id_receta_fusion=?",
                    new String[]{String.valueOf(activity.recipeId), String.valueOf(activity.selectedFusionId)});
            // If this recipe is already a line of the fusion, no row is added and the quantity
            // already stored stays unchanged.
            if (cur_det.moveToFirst()) {
                existe = true;
            }
            cur_det.close();
            if (!existe) {
                ContentValues registro = new ContentValues();
                registro.put("id_receta", activity.recipeId);
                registro.put("id_receta_fusion", activity.selectedFusionId);
                registro.put("cantidad", activity.quantity);
                bd.insert("receta_fusion_det", null, registro);
                bd.close();
            }
            bd.close();
        }

        Intent intent = new Intent(activity, Fusion_Recetas.class);
        intent.putExtra("id_receta_fusion", activity.selectedFusionId);
        // CLEAR_TOP brings back a Fusion_Recetas already in the back stack and closes the screens
        // above it, and finish removes this list screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
