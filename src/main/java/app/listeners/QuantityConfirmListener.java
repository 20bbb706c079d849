/*
 * Confirm button of the quantity dialog on the invoice recipe list: it turns the typed quantity
 * into a line of the factura_tmp table and then returns to the Factura screen. A line is keyed by
 * recipe id and type, so an existing line is updated in place and a missing one is inserted. For
 * type "Ingrediente", the unit price comes from the precio_fraccionado column of the ingredientes
 * table instead of the price passed in, and the total is the quantity times that price. The update
 * path stores prices and totals as formatted text, while the insert path stores them as numbers.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import com.sytatec.costorecetas.Factura;
import com.sytatec.costorecetas.Lista_Recetas_Factura;

import java.text.NumberFormat;
import java.util.Locale;

import databinding.ListaRecetasFacturaBinding;
import kotlin.jvm.internal.Intrinsics;

public final class QuantityConfirmListener implements View.OnClickListener {
    public final ListaRecetasFacturaBinding binding;
    public final Lista_Recetas_Factura activity;
    public final AlertDialog dialog;
    /**
     * Price as display text, which may hold thousands commas, for example "1,250.50"; the commas
     * are removed before parsing.
     */
    public final String price;
    public final String recipeId;
    public final String recipeName;
    public final String recipeType;

    public QuantityConfirmListener(ListaRecetasFacturaBinding binding,
                                    Lista_Recetas_Factura activity,
                                    AlertDialog dialog,
                                    String price,
                                    String recipeId,
                                    String recipeName,
                                    String recipeType) {
        this.binding = binding;
        this.activity = activity;
        this.dialog = dialog;
        this.price = price;
        this.recipeId = recipeId;
        this.recipeName = recipeName;
        this.recipeType = recipeType;
    }

    @Override
    public final void onClick(View view) {
        ListaRecetasFacturaBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(binding, "$binding");
        Lista_Recetas_Factura activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String price = this.price;
        Intrinsics.checkNotNullParameter(price, "$precio");
        String recipeId = this.recipeId;
        Intrinsics.checkNotNullParameter(recipeId, "$id");
        String recipeName = this.recipeName;
        Intrinsics.checkNotNullParameter(recipeName, "$nombre");
        String type = this.recipeType;
        Intrinsics.checkNotNullParameter(type, "$tipo_receta");
        AppCompatEditText quantityInput = binding.quantityInput;
        // An empty field keeps the dialog open; any other text goes to Double.parseDouble, so
        // non-numeric input such as "abc" throws a NumberFormatException.
        if (String.valueOf(quantityInput.getText()).length() < 1) {
            Toast.makeText(activity, "Debe indicar la cantidad", Toast.LENGTH_SHORT).show();
            return;
        }

        double cantidad = Double.parseDouble(String.valueOf(quantityInput.getText()));
        // Dismissed only after the quantity has parsed.
        dialog.dismiss();
        // For example, the price "1,250.50" becomes 1250.5, and with a quantity of 2 the default
        // total is 2501.0.
        double unitValue = Double.parseDouble(price.replace(",", ""));

        SQLiteDatabase db = new DatabaseHelper(activity, activity.getVersionDb()).getWritableDatabase();
        // Decides between update and insert: a row with the same recipe id and type means the item
        // is already on the invoice.
        Cursor listRow2 = db.rawQuery("select id from factura_tmp where id_receta=? and tipo_receta=?", new String[]{recipeId, type});
        // This total stands for recipes; for ingredients it is replaced below by the quantity
        // times the ingredient's own price.
        double rawTotal = cantidad * unitValue;
        // unit price of an ingredient, read from the ingredientes table
        double ingredientPrice = 0.0;
        if (listRow2.moveToFirst()) {
            if (type.equals("Ingrediente")) {
                Cursor precioingrediente = db.rawQuery("select nombre_ingrediente,precio,unidad,precio_fraccionado from ingredientes where id_ingrediente=?", new String[]{recipeId});
                if (precioingrediente.moveToFirst()) {
                    // Index 3 is precio_fraccionado in the select list above.
                    double precio = precioingrediente.getDouble(3);
                    if (!Double.valueOf(precio).equals("null")) {
                        ingredientPrice = precio;
                    }
                }
                precioingrediente.close();
                double cantidadBeb = Double.parseDouble(String.valueOf(cantidad));
                // For example, a quantity of 3 and a precio_fraccionado of 0.25 give a total of
                // 0.75.
                rawTotal = cantidadBeb * ingredientPrice;
            }
            // US formatting uses a dot for decimals and commas for thousands, with 2 to 5
            // decimals: 1234.5 becomes "1,234.50" and 0.123456 becomes "0.12346".
            NumberFormat formato = NumberFormat.getNumberInstance(Locale.US);
            formato.setMaximumFractionDigits(5);
            formato.setMinimumFractionDigits(2);
            SQLiteDatabase db2 = new DatabaseHelper(activity, activity.getVersionDb()).getWritableDatabase();
            ContentValues values = new ContentValues();
            // The new quantity replaces the old one rather than being added to it.
            values.put("cantidad", Double.valueOf(cantidad));
            if (type.equals("Ingrediente")) {
                values.put("precio", formato.format(ingredientPrice));
            } else {
                values.put("precio", Double.valueOf(unitValue));
            }
            values.put("total_item", formato.format(rawTotal));
            db2.update("factura_tmp", values, "id_receta=? and tipo_receta=?", new String[]{recipeId, type});
            db2.close();
        } else {
            if (type.equals("Ingrediente")) {
                Cursor precioingrediente = db.rawQuery("select nombre_ingrediente,precio,unidad,precio_fraccionado from ingredientes where id_ingrediente=?", new String[]{recipeId});
                if (precioingrediente.moveToFirst()) {
                    double precio = precioingrediente.getDouble(3);
                    if (!Double.valueOf(precio).equals("null")) {
                        ingredientPrice = precio;
                    }
                }
                precioingrediente.close();
                double cantidadBeb = Double.parseDouble(String.valueOf(cantidad));
                rawTotal = cantidadBeb * ingredientPrice;
            }
            NumberFormat formatoTotal = NumberFormat.getNumberInstance(Locale.US);
            formatoTotal.setMaximumFractionDigits(4);
            formatoTotal.setMinimumFractionDigits(2);
            SQLiteDatabase db3 = new DatabaseHelper(activity, activity.getVersionDb()).getWritableDatabase();
            ContentValues values2 = new ContentValues();
            // A new line carries the recipe name and type; the update path leaves both as they
            // were.
            values2.put("id_receta", recipeId);
            values2.put("nombre_receta", recipeName);
            values2.put("cantidad", Double.valueOf(cantidad));
            if (type.equals("Ingrediente")) {
                values2.put("precio", Double.valueOf(ingredientPrice));
            } else {
                values2.put("precio", Double.valueOf(unitValue));
            }
            values2.put("total_item", Double.valueOf(rawTotal));
            values2.put("tipo_receta", type);
            db3.insert("factura_tmp", null, values2);
            db3.close();
        }
        listRow2.close();
        db.close();

        Intent actividad2 = new Intent(activity, Factura.class);
        actividad2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP returns to the Factura already in the stack and closes the screens above it,
        // and finish closes this list.
        activity.startActivity(actividad2);
        activity.finish();
    }
}
