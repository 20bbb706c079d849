/*
 * Runs when the preparation card's save button is pressed. It writes the card's text into the
 * recipe's row, closes the dialog and confirms with a toast. When the screen reports a logged-in
 * user, it also flags and applies a pending update on the Recetas screen.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.sytatec.costorecetas.Recetas;

import b4.CardPreparacionRecetaBinding;

/** Saves the preparation steps of a recipe; receta_enc keeps them in its costo column. */
public final class GuardarPreparacionListener implements View.OnClickListener {
    public final Recetas recetas;
    public final CardPreparacionRecetaBinding binding;
    public final String idReceta;
    public final AlertDialog dialog;

    public GuardarPreparacionListener(Recetas recetas, CardPreparacionRecetaBinding binding, String idReceta, AlertDialog dialog) {
        this.recetas = recetas;
        this.binding = binding;
        this.idReceta = idReceta;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Recetas recetas = this.recetas;
        ContentValues values = new ContentValues();
        // String.valueOf stores "null" if the text is null, and an empty box stores an empty
        // string, which clears the saved steps.
        values.put("costo", String.valueOf(this.binding.preparationText.getText()));
        SQLiteDatabase db = new DatabaseHelper(recetas, recetas.dbVersion).getWritableDatabase();
        db.update("receta_enc", values, "id_receta=?", new String[]{this.idReceta});
        db.close();
        this.dialog.dismiss();
        Toast.makeText(recetas, "Se guardo la preparacion", Toast.LENGTH_SHORT).show();
        // The comparison is exact and case-sensitive, so only "Si" triggers the update;
        // updatePending is set before applyUpdate is called.
        if ("Si".equals(recetas.loggedIn)) {
            recetas.updatePending = true;
            recetas.applyUpdate();
        }
    }
}
