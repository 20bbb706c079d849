/*
 * Holds views passed in by the caller under one-letter fields typed as View; nothing is inflated
 * here.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's binding of card_historial (a receipt row of the sales history):
 * b the root, c the client, d the date, n the total, o the receipt number.
 */
public final class CardHistorialBinding {
    /**
     * Because they are plain View, c, d, n and o must be cast back to TextView before their text
     * can be set.
     */
    public final View b;
    public final View c;
    public final View d;
    public final View n;
    public final View o;

    public CardHistorialBinding(ConstraintLayout root, TextView cliente, TextView fecha, TextView total, TextView idItem,
               TextView textView53, TextView textView58, int kind) {
        this.b = root;
        this.c = cliente;
        this.d = fecha;
        this.n = total;
        this.o = idItem;
    }
}
