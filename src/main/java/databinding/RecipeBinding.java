/*
 * Holds one recipe card: cost, name, portions, profit percentage, price per portion and total as
 * TextViews, plus the recipe photo and the recipe id as text. The constructor stores each argument
 * in the field of the same name.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_recetas (one recipe of the list with its costs and photo). */
public final class RecipeBinding {
    public final ConstraintLayout root;
    public final TextView TxtCosto;
    public final TextView TxtNombreRecetaLista;
    public final TextView TxtNumeroPorcionesLista;
    public final TextView TxtPorcentajeGananciaLista;
    public final TextView TxtPrecioPorcionLista;
    public final TextView TxtTotalLista;
    /**
     * The photo is the only ImageView, so every number on the card is shown as text that the
     * caller sets.
     */
    public final ImageView fotoListaReceta;
    public final TextView idReceta;

    /**
     * There are eight TextView arguments and one ImageView. The TextViews can be swapped without a
     * compile error, so their order must match the field list.
     */
    public RecipeBinding(ConstraintLayout root, TextView TxtCosto, TextView TxtNombreRecetaLista,
            TextView TxtNumeroPorcionesLista, TextView TxtPorcentajeGananciaLista, TextView TxtPrecioPorcionLista,
            TextView TxtTotalLista, ImageView fotoListaReceta, TextView idReceta) {
        this.root = root;
        this.TxtCosto = TxtCosto;
        this.TxtNombreRecetaLista = TxtNombreRecetaLista;
        this.TxtNumeroPorcionesLista = TxtNumeroPorcionesLista;
        this.TxtPorcentajeGananciaLista = TxtPorcentajeGananciaLista;
        this.TxtPrecioPorcionLista = TxtPrecioPorcionLista;
        this.TxtTotalLista = TxtTotalLista;
        this.fotoListaReceta = fotoListaReceta;
        this.idReceta = idReceta;
    }
}
