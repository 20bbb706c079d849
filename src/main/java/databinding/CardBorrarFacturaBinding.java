/*
 * Inflates card_borrar_factura and finds its ad banner and the Anular and Reimprimir buttons by
 * id, handing them back through inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.sytatec.costorecetas.R;

/** Views of card_borrar_factura, the options dialog of a saved receipt. */
public final class CardBorrarFacturaBinding {
    public final ConstraintLayout root;
    public final AdView adView14;
    public final Button btnAnularFactura;
    public final Button btnReimprimir;

    private CardBorrarFacturaBinding(ConstraintLayout root) {
        this.root = root;
        this.adView14 = root.findViewById(R.id.adView14);
        this.btnAnularFactura = root.findViewById(R.id.btnAnularFactura);
        this.btnReimprimir = root.findViewById(R.id.btnReimprimir);
    }

    public static CardBorrarFacturaBinding inflate(LayoutInflater inflater) {
        // The layout's root must remain a ConstraintLayout, or this cast throws
        // ClassCastException; with no parent, its layout_ attributes wait until it is attached.
        return new CardBorrarFacturaBinding(
                (ConstraintLayout) inflater.inflate(R.layout.card_borrar_factura, null, false));
    }
}
