/*
 * Holds the inflated views of one draft ingredient card: the root, text views for quantity, name,
 * unit and ingredient id, and textView8. The constructor only stores the references. The caller
 * must pass views from the same inflated layout, in the parameter order shown.
 */
package binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_ingrediente_social (an ingredient of the social post draft). */
public final class IngredientBinding {
    public final ConstraintLayout root;
    public final TextView TxtCantidadDetalleSs;
    public final TextView TxtNombreIngredienteSs;
    public final TextView TxtUnidadDetalleSs;
    public final TextView idIngredienteDetalle;
    public final TextView textView8;

    public IngredientBinding(ConstraintLayout root, TextView TxtCantidadDetalleSs, TextView TxtNombreIngredienteSs,
                             TextView TxtUnidadDetalleSs, TextView idIngredienteDetalle, TextView textView8) {
        this.root = root;
        this.TxtCantidadDetalleSs = TxtCantidadDetalleSs;
        this.TxtNombreIngredienteSs = TxtNombreIngredienteSs;
        this.TxtUnidadDetalleSs = TxtUnidadDetalleSs;
        this.idIngredienteDetalle = idIngredienteDetalle;
        this.textView8 = textView8;
    }
}
