/*
 * Shared click handler with two behaviours picked by kind, each casting the three stored objects
 * to its own types. Kind 0 forwards a click on a history row to the adapter's
 * HistorialClickListener, together with the row's item. Any other kind is the save button of the
 * shopping-list quantity dialog. It stores the quantity in the compras table for the selected
 * ingredient, updating the row if one exists and inserting one otherwise, then returns to
 * ListaCompras.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.sytatec.costorecetas.ListaCompras;
import com.sytatec.costorecetas.ListaProductosCompra;

import databinding.CompraBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * 0 selects the history-row branch; every other value selects the shopping-list branch.
     */
    public final int kind;
    /**
     * owner, payload and extra have no fixed type. For kind 0 they are the listener, the
     * HistorialItem and the view holder; otherwise they are the ListaProductosCompra screen, its
     * CompraBinding and the AlertDialog to dismiss.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public MultiActionClickListener(Object owner, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object extra = this.extra;
        Object payload = this.payload;
        Object owner = this.owner;
        switch (i) {
            case 0:
                com.sytatec.costorecetas.HistorialAdapter.HistorialClickListener action = (com.sytatec.costorecetas.HistorialAdapter.HistorialClickListener) owner;
                HistorialItem item = (HistorialItem) payload;
                RecyclerView.ViewHolder holder = (com.sytatec.costorecetas.HistorialAdapter.HistorialViewHolder) extra;
                Intrinsics.checkNotNullParameter(action, "$action");
                Intrinsics.checkNotNullParameter(item, "$item");
                Intrinsics.checkNotNullParameter(holder, "this$0");
                holder.getAdapterPosition();
                // What happens with the clicked item is up to the adapter's onHistorialClick.
                action.onHistorialClick(item);
                return;
            default:
                ListaProductosCompra compra = (ListaProductosCompra) owner;
                CompraBinding binding = (CompraBinding) payload;
                Dialog dialog = (AlertDialog) extra;
                Intrinsics.checkNotNullParameter(compra, "this$0");
                Intrinsics.checkNotNullParameter(binding, "$binding");
                String cantidad = String.valueOf(binding.quantityInput.getText());
                // Written to the screen before the empty check, and the insert and update below
                // store this field, not the local text.
                compra.quantity = cantidad;
                if (cantidad.length() < 1) {
                    Toast.makeText(compra, "Debe indicar la cantidad", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    SQLiteDatabase bd = new DatabaseHelper(compra, compra.dbVersion).getWritableDatabase();
                    // An existing row for the ingredient has its quantity replaced, so repeated
                    // saves add no rows; for example, saving 2 and then 5 leaves one row holding
                    // 5.
                    Cursor fila2 = bd.rawQuery("select id_ingrediente from compras where id_ingrediente=?", new String[]{String.valueOf(compra.selectedId)});
                    if (fila2.moveToFirst()) {
                        SQLiteDatabase db2 = new DatabaseHelper(compra, compra.dbVersion).getWritableDatabase();
                        ContentValues valores = new ContentValues();
                        valores.put("cantidad", compra.quantity);
                        db2.update("compras", valores, "id_ingrediente=" + compra.selectedId, null);
                        db2.close();
                    } else {
                        ContentValues registro = new ContentValues();
                        registro.put("id_ingrediente", compra.selectedId);
                        registro.put("cantidad", compra.quantity);
                        bd.insert("compras", null, registro);
                        bd.close();
                    }
                    bd.close();
                    Intent actividad2 = new Intent(compra, ListaCompras.class);
                    // CLEAR_TOP brings back the ListaCompras already in the stack and closes the
                    // screens above it, and finish closes this product list.
                    actividad2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    compra.startActivity(actividad2);
                    compra.finish();
                }
                return;
        }
    }
}
