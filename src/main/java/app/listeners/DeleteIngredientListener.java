/*
 * Deletes the ingredient open in an Ingredientes screen once the user confirms. The ingredient row
 * and every recipe detail row that uses it are removed from the local database. A logged-in user
 * also starts two requests to borrar.php, and the click always ends back on the ingredient list.
 * The id, login flag, user id and base URL are read from the activity at click time, not when the
 * listener is built.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sytatec.costorecetas.Ingredientes;
import com.sytatec.costorecetas.Lista_Ingredientes;

public final class DeleteIngredientListener implements DialogInterface.OnClickListener {
    public final Ingredientes activity;

    public DeleteIngredientListener(Ingredientes activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Ingredientes activity = this.activity;
        Context context = activity.getApplicationContext();
        Toast.makeText(context, "Borrando...", Toast.LENGTH_SHORT).show();
        DatabaseHelper helper = new DatabaseHelper(activity, activity.dbVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only this count decides success; the receta_det count below is discarded, so an
        // ingredient used in no recipe still succeeds.
        int deleted = db.delete("ingredientes", "id_ingrediente=" + activity.ingredientId, null);
        db.delete("receta_det", "id_ingrediente=" + activity.ingredientId, null);
        db.close();
        // Exactly one removed row means success; zero (unknown id) or more than one both show the
        // not-found message.
        if (deleted == 1) {
            if ("Si".equals(activity.loggedIn)) {
                String ingredientId = activity.ingredientId;
                String baseUrl = activity.baseUrl;
                try {
                    // Each request gets its own task object; the first names the ingredientes
                    // table, the second receta_det_desde_ingrediente.
                    Ingredientes.PageFetchTask httpTask = activity.new PageFetchTask();
                    String query = "borrar.php?id_usuario=" + activity.userId +
                            "&tabla=ingredientes&id_ingrediente=" + ingredientId;
                    httpTask.execute(baseUrl + query);
                    httpTask = activity.new PageFetchTask();
                    query = "borrar.php?id_usuario=" + activity.userId +
                            "&tabla=receta_det_desde_ingrediente&id_ingrediente=" + ingredientId;
                    httpTask.execute(baseUrl + query);
                } catch (java.lang.Error e) {
                    // the local deletion stands even if the remote requests cannot be started
                }
            }
            Toast.makeText(activity, "Se borr\u00f3 el ingrediente", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "No existe ese ingrediente con dicho c\u00f3digo", Toast.LENGTH_SHORT).show();
        }

        // Reached on both branches; with FLAG_ACTIVITY_CLEAR_TOP an existing list screen in the
        // task is reused and the activities above it, this one included, are finished.
        Intent intent = new Intent(activity, Lista_Ingredientes.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
