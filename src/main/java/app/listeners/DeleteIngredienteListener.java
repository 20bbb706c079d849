/*
 * Handles the confirm button of a delete dialog on the fused-recipe screen. It removes one row
 * that links a fused recipe to either a whole recipe or a single ingredient. When exactly one row
 * goes away, it refreshes that screen's costs and item list; otherwise it only shows a message.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;


import com.sytatec.costorecetas.Fusion_Recetas;
import kotlin.jvm.internal.Intrinsics;


public final class DeleteIngredienteListener implements DialogInterface.OnClickListener {
    public final Fusion_Recetas fusionRecetas;
    public final String tipo;
    public final String idRecetaFusion;
    public final String idReceta;

    /**
     * The three strings are fixed at construction: tipo picks the table, and the two ids together
     * form the key of the row to delete.
     */
    public DeleteIngredienteListener(Fusion_Recetas fusion_Recetas, String str, String str2, String str3) {
        this.fusionRecetas = fusion_Recetas;
        this.tipo = str;
        this.idRecetaFusion = str2;
        this.idReceta = str3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Fusion_Recetas fusion_Recetas = this.fusionRecetas;
        String str = this.tipo;
        String str2 = this.idRecetaFusion;
        String str3 = this.idReceta;
        Intrinsics.checkNotNullParameter(fusion_Recetas, "this$0");
        Intrinsics.checkNotNullParameter(str, "$tipo");
        Intrinsics.checkNotNullParameter(str2, "$id_receta_fusion");
        Intrinsics.checkNotNullParameter(str3, "$id_receta");
        Toast.makeText(fusion_Recetas.getApplicationContext(), "Eliminando...", Toast.LENGTH_SHORT).show();
        // When tipo is exactly "receta", the row is deleted from receta_fusion_det by id_receta.
        // Any other value uses receta_fusion_det_ingre by id_ingrediente, and idReceta then
        // carries the ingredient id. The database is opened with the activity's dbVersion and
        // closed before any screen refresh.
        SQLiteDatabase writableDatabase = new DatabaseHelper(fusion_Recetas, fusion_Recetas.dbVersion).getWritableDatabase();
        // A fused recipe holds either whole recipes or single ingredients
        int delete = str.equals("receta") ? writableDatabase.delete("receta_fusion_det", "id_receta_fusion=" + str2 + " and id_receta=" + str3, null) : writableDatabase.delete("receta_fusion_det_ingre", "id_receta_fusion=" + str2 + " and id_ingrediente=" + str3, null);
        writableDatabase.close();
        // Success means a count of exactly one. A count of zero or of more than one shows the
        // not-found message and skips both the cost update and the list reload.
        if (delete == 1) {
            Toast.makeText(fusion_Recetas, "Se elimino el ingrediente de la receta", Toast.LENGTH_SHORT).show();
            fusion_Recetas.updateFusionCosts();
            fusion_Recetas.loadFusionItems();
            return;
        }
        Toast.makeText(fusion_Recetas, "No existe ese ingrediente con dicho código", Toast.LENGTH_SHORT).show();
    }
}
