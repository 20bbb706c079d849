/*
 * Dispatches an add-button click on kind. One branch starts the product picker activity from the
 * sale screen; the other re-runs its screen's ingredient query using the search box text. target
 * is held as Object and cast only inside its branch, so one class serves both screens.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.sytatec.costorecetas.Factura;
import com.sytatec.costorecetas.Lista_Ingredientes_Receta;
import com.sytatec.costorecetas.Lista_Recetas_Factura;

import kotlin.jvm.internal.Intrinsics;

/**
 * Add buttons chosen by kind: kind 0 opens the product list of the sale (Lista_Recetas_Factura)
 * from Factura; kind 1 runs the ingredient search of Lista_Ingredientes_Receta. target must match
 * the kind or the cast throws ClassCastException.
 */
public final class AddRecipeClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public AddRecipeClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 falls through the switch, and the click does nothing.
        switch (this.kind) {
            case 0:
                Factura factura = (Factura) this.target;
                Intrinsics.checkNotNullParameter(factura, "this$0");
                factura.startActivity(new Intent(factura, Lista_Recetas_Factura.class));
                return;
            case 1:
                // Searches the ingredients by name when the box has text, otherwise lists them all
                Lista_Ingredientes_Receta listaIngredientesReceta = (Lista_Ingredientes_Receta) this.target;
                // String.valueOf turns a null text into "null", which has length 4, so a null text
                // takes the search branch.
                if (String.valueOf(listaIngredientesReceta.binding.txtBuscarIngrediente.getText()).length() > 0) {
                    listaIngredientesReceta.new SearchIngredientsTask().execute();
                } else {
                    listaIngredientesReceta.new LoadIngredientsTask().execute();
                }
                return;
        }
    }
}
