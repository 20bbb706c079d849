/*
 * Removes one ingredient from one recipe when the user confirms. The recipe and ingredient ids are
 * fixed when the listener is built. The matching receta_det row is deleted locally, a logged-in
 * user also sends a request to borrar.php, and on success the Recetas screen reloads the recipe
 * and its ingredient list.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sytatec.costorecetas.Recetas;

public final class DeleteRecipeIngredientListener implements DialogInterface.OnClickListener {
    public final Recetas recipe;
    public final String recipeId;
    public final String ingredientId;

    public DeleteRecipeIngredientListener(Recetas recipe, String recipeId, String ingredientId) {
        this.recipe = recipe;
        this.recipeId = recipeId;
        this.ingredientId = ingredientId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Recetas recipe = this.recipe;
        String recipeId = this.recipeId;
        String ingredientId = this.ingredientId;
        DatabaseHelper helper = new DatabaseHelper(recipe, recipe.dbVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Both ids must match; for recipe "5" and ingredient "12" the clause reads id_receta=5 and
        // id_ingrediente=12.
        int deleted = db.delete("receta_det",
                "id_receta=" + recipeId + " and id_ingrediente=" + ingredientId, null);
        db.close();

        // Only exactly one removed row counts as success; if two rows matched, both are gone yet
        // the not-found message shows.
        if (deleted == 1) {
            if ("Si".equals(recipe.loggedIn)) {
                try {
                    Recetas.HttpTask task = recipe.new HttpTask();
                    String query = "borrar.php?id_usuario=" + recipe.userId + "&tabla=receta_det&id_receta=" +
                            recipeId + "&id_ingrediente=" + ingredientId;
                    task.execute(recipe.baseUrl + query);
                } catch (java.lang.Error e) {
                    // the local deletion stands even if the remote request cannot be started
                }
            }

            Toast.makeText(recipe, "Se elimino el ingrediente de la receta", Toast.LENGTH_SHORT).show();
            // The reload runs only on success, after the database has been closed.
            recipe.loadRecipe(recipeId);
            recipe.refreshIngredients();
        } else {
            Toast.makeText(recipe, "No existe ese ingrediente con dicho c\u00f3digo", Toast.LENGTH_SHORT).show();
        }

    }
}
