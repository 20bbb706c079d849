/*
 * Holds the views of one ingredient card so a list can fill name, quantity, unit, price and stock
 * without repeated lookups. The constructor only stores what it is given and searches nothing, so
 * the caller must pass views from the same inflated card, and a null argument stays null in its
 * field.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_ingredientes (one ingredient of a list). */
public final class IngredienteBinding {
    public final ConstraintLayout root;
    public final TextView TxtStockIngredienteLista;
    /**
     * The ingredient's id is kept as the text of a view, not as a number, so reading it back means
     * parsing that text.
     */
    public final TextView idIngrediente;
    public final TextView txtCantidadIngredienteLista;
    public final TextView txtNombreIngredienteLista;
    public final TextView txtPrecioIngredienteLista;
    public final TextView txtUnidadIngredienteLista;

    public IngredienteBinding(ConstraintLayout root, TextView TxtStockIngredienteLista, TextView idIngrediente,
            TextView txtCantidadIngredienteLista, TextView txtNombreIngredienteLista,
            TextView txtPrecioIngredienteLista, TextView txtUnidadIngredienteLista) {
        this.root = root;
        this.TxtStockIngredienteLista = TxtStockIngredienteLista;
        this.idIngrediente = idIngrediente;
        this.txtCantidadIngredienteLista = txtCantidadIngredienteLista;
        this.txtNombreIngredienteLista = txtNombreIngredienteLista;
        this.txtPrecioIngredienteLista = txtPrecioIngredienteLista;
        this.txtUnidadIngredienteLista = txtUnidadIngredienteLista;
    }
}
