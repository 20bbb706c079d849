/*
 * Handles clicks on ingredient rows and on the quantity dialog's accept button, and the kind
 * decides which. Kind 0 only forwards the row's Ingredient to the screen's listener. Kind 1 reads
 * the typed quantity and writes it into receta_det for the current recipe and the selected
 * ingredient. It then asks the screen to back the recipe up when the user is logged in, and
 * reopens Recetas on that recipe. The constructor only stores its four arguments. onClick casts
 * them, so they must match the kind or the click throws ClassCastException.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import databinding.DialogCantidadBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.IngredientAdapter;
import com.sytatec.costorecetas.Lista_Ingredientes_Receta;
import com.sytatec.costorecetas.Recetas;

/**
 * Ingredient clicks chosen by kind: kind 0 is a row of IngredientAdapter (target the screen's
 * listener, item the row's Ingredient); kind 1 is the accept button of the quantity dialog of
 * Lista_Ingredientes_Receta (item its DialogCantidadBinding binding, holder the dialog).
 */
public final class IngredienteClickHandler implements View.OnClickListener {
    public final Object target;
    public final Object item;
    public final Object holder;
    public final int kind;

    public IngredienteClickHandler(Object target, Object item, Object holder, int kind) {
        this.target = target;
        this.item = item;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((IngredientAdapter.IngredienteClickListener) this.target).onIngredienteClick((Ingredient) this.item);
                return;
            case 1:
                // Puts the chosen ingredient in the recipe with the typed quantity, or changes the
                // quantity of its line when the recipe already has it, then goes back to the recipe
                Lista_Ingredientes_Receta activity = (Lista_Ingredientes_Receta) this.target;
                String cantidad = String.valueOf(((TextInputEditText) ((DialogCantidadBinding) this.item).e).getText());
                // Only empty text is refused. The quantity is stored as typed, with no numeric
                // check, and the dialog stays open for another try.
                if (cantidad.length() < 1) {
                    Toast.makeText(activity, "Debe indicar la cantidad del ingrediente", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((AlertDialog) this.holder).dismiss();
                String[] line = new String[]{activity.getId_receta(), activity.getId_ingrediente_seleccionado()};
                SQLiteDatabase db = new DatabaseHelper(activity, activity.getDbVersion()).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("cantidad", cantidad);
                // update returns the number of rows it changed. A return of 0 means this recipe
                // has no line for the ingredient yet, so the same values plus both keys are
                // inserted as a new line.
                if (db.update("receta_det", values, "id_receta=? and id_ingrediente=?", line) == 0) {
                    values.put("id_receta", line[0]);
                    values.put("id_ingrediente", line[1]);
                    db.insert("receta_det", null, values);
                }
                db.close();
                if ("Si".equals(activity.getLogeado())) {
                    activity.backupRecipe();
                }
                Toast.makeText(activity, "Se agrego el ingrediente a la receta", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, Recetas.class);
                intent.putExtra("id_receta", line[0]);
                // If Recetas is already in the task, the activities above it, this one included,
                // are closed instead of another copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                return;
        }
    }
}
