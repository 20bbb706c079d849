/*
 * Save button of the ingredient quantity dialog on the Recetas screen. It checks that a quantity
 * was typed, replaces the quantity of that ingredient in the current recipe's receta_det row, then
 * reloads the recipe and its ingredient list. When the activity's loggedIn flag is "Si", it also
 * marks an update as pending and calls applyUpdate.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import databinding.DialogCantidadBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.Recetas;

import kotlin.jvm.internal.Intrinsics;

public final class RecipeIngredientSaveListener implements View.OnClickListener {
    public final Recetas activity;
    public final DialogCantidadBinding binding;
    public final AlertDialog dialog;

    public RecipeIngredientSaveListener(Recetas activity, DialogCantidadBinding binding, AlertDialog dialog) {
        this.activity = activity;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Recetas activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        DialogCantidadBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        String cantidad = String.valueOf(((TextInputEditText) binding.e).getText());
        // Saved on the activity before the empty check; the update below reads the value from this
        // field.
        activity.quantity = cantidad;
        if (cantidad.length() < 1) {
            Toast.makeText(activity, "Debe indicar la cantidad del ingrediente", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();

        // Acts as a flag that becomes 1 when the recipe already has a row for this ingredient.
        int verificar_Cant_recetaDet = 0;
        SQLiteDatabase db2_1 = new DatabaseHelper(activity, activity.dbVersion).getWritableDatabase();
        Cursor listRow2_1 = db2_1.rawQuery("select id_ingrediente_det from receta_det where id_receta=? and id_ingrediente=?",
                new String[]{String.valueOf(activity.recipeId), String.valueOf(activity.ingredientId)});
        if (listRow2_1.moveToFirst()) {
            verificar_Cant_recetaDet = 1;
        }
        listRow2_1.close();
        db2_1.close();

        // Only an existing row is changed; if none matches, nothing is inserted and the reload
        // below shows the recipe as before.
        if (verificar_Cant_recetaDet == 1) {
            SQLiteDatabase db3 = new DatabaseHelper(activity, activity.dbVersion).getWritableDatabase();
            ContentValues valores = new ContentValues();
            valores.put("cantidad", activity.quantity);
            db3.update("receta_det", valores, "id_receta=" + activity.recipeId + " and id_ingrediente=" + activity.ingredientId, null);
            db3.close();
        }

        // The reload comes after the write so the screen shows the new quantity, and it runs even
        // when no row was updated.
        activity.loadRecipe(activity.recipeId);
        activity.refreshIngredients();
        if (Intrinsics.areEqual(activity.loggedIn, "Si")) {
            try {
                // The pending flag is set before applyUpdate runs, so it stays set if applyUpdate
                // throws.
                activity.updatePending = true;
                activity.applyUpdate();
            } catch (Error e) {
                // errors here are ignored
            }
        }
    }
}
