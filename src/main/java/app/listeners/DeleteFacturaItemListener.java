/*
 * Dialog button handler that removes one line from the factura_tmp table, matching both the recipe
 * id and its type, and then reports the result with a toast.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sytatec.costorecetas.Factura;

import kotlin.jvm.internal.Intrinsics;

public final class DeleteFacturaItemListener implements DialogInterface.OnClickListener {
    public final Factura factura;
    public final String recipeId;
    public final String recipeType;

    public DeleteFacturaItemListener(Factura factura, String recipeId, String recipeType) {
        this.factura = factura;
        this.recipeId = recipeId;
        this.recipeType = recipeType;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Factura factura = this.factura;
        Intrinsics.checkNotNullParameter(factura, "this$0");
        String idReceta = this.recipeId;
        Intrinsics.checkNotNullParameter(idReceta, "$id_receta");
        String tipoReceta = this.recipeType;
        Intrinsics.checkNotNullParameter(tipoReceta, "$tipo_receta");
        // A new helper and connection are opened for each click and closed right after the delete.
        SQLiteDatabase writableDatabase = new DatabaseHelper(factura, factura.dbVersion).getWritableDatabase();
        int delete = writableDatabase.delete("factura_tmp", "id_receta=? and tipo_receta=?", new String[]{idReceta, tipoReceta});
        writableDatabase.close();
        // delete returns the number of rows removed, and only exactly 1 counts as success and
        // calls updateTotals; 0 rows, or 2 or more matching rows, take the else branch and leave
        // the totals as they were.
        if (delete == 1) {
            Toast.makeText(factura, "Se elimino de la venta", Toast.LENGTH_SHORT).show();
            factura.updateTotals();
        } else {
            Toast.makeText(factura, "No existe ese ingrediente con dicho código", Toast.LENGTH_SHORT).show();
        }
    }
}
