/*
 * Runs on the confirm button of the delete dialog. It removes the recipe header from receta_enc
 * and its lines from receta_det, and mirrors both deletions on the server when the user is logged
 * in. It then reopens Lista_Recetas and finishes Recetas.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sytatec.costorecetas.Lista_Recetas;
import com.sytatec.costorecetas.Recetas;

/** Deletes the recipe shown in Recetas with its ingredient lines, then goes back to the recipe list. */
public final class RecipeDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final Recetas recetas;

    public RecipeDeleteConfirmListener(Recetas recetas) {
        this.recetas = recetas;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Recetas recetas = this.recetas;
        String[] recipe = new String[]{recetas.recipeId};
        SQLiteDatabase db = new DatabaseHelper(recetas, recetas.dbVersion).getWritableDatabase();
        int deleted = db.delete("receta_enc", "id_receta=?", recipe);
        db.delete("receta_det", "id_receta=?", recipe);
        db.close();
        // The server is called only when exactly one header row was deleted, so a recipe id with
        // no local row sends nothing. The two requests share one query and differ only in the
        // tabla value.
        if (deleted == 1 && "Si".equals(recetas.loggedIn)) {
            String query = "borrar.php?id_usuario=" + recetas.userId + "&id_receta=" + recetas.recipeId + "&tabla=";
            recetas.new HttpTask().execute(recetas.baseUrl + query + "receta_enc");
            recetas.new HttpTask().execute(recetas.baseUrl + query + "receta_det");
        }
        Toast.makeText(recetas, "Receta eliminada", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(recetas, Lista_Recetas.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        recetas.startActivity(intent);
        recetas.finish();
    }
}
