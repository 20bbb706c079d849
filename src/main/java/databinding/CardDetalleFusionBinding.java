/*
 * Keeps caller-supplied views of a fusion detail card under one-letter fields; no lookup is done
 * here.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** The app's binding of card_detalle_fusion. */
public final class CardDetalleFusionBinding {
    public final ConstraintLayout a;
    public final TextView b;
    public final TextView c;
    public final TextView d;
    public final TextView e;
    public final TextView f;
    public final TextView g;

    /**
     * The mapping is: a root, b cantidad, c costo, d nombre, e precio, f tipo, g idRecetaFusion.
     */
    public CardDetalleFusionBinding(ConstraintLayout root, TextView cantidad, TextView costo, TextView nombre, TextView precio,
            TextView tipo, TextView idRecetaFusion, TextView textView31, TextView textView52, TextView textView56) {
        this.a = root;
        this.b = cantidad;
        this.c = costo;
        this.d = nombre;
        this.e = precio;
        this.f = tipo;
        this.g = idRecetaFusion;
    }
}
