/*
 * Keeps a fusion list card's root and four caller-supplied texts; nothing is inflated or looked
 * up.
 */
package databinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** The app's binding of card_lista_fusion. */
public final class CardListaFusionBinding {
    public final ConstraintLayout root;
    public final TextView b;
    public final TextView c;
    public final TextView d;
    public final TextView e;

    /**
     * b holds id, c costo, d nombre and e total; all four are TextViews, so passing them out of
     * order still compiles.
     */
    public CardListaFusionBinding(ConstraintLayout root, TextView id, TextView costo, TextView nombre, TextView total,
            CardView cardView4, TextView textView32, TextView textView34) {
        this.root = root;
        this.b = id;
        this.c = costo;
        this.d = nombre;
        this.e = total;
    }
}
