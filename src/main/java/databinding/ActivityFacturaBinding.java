/*
 * Holds sale-screen views that its caller has already inflated and found, so it does no lookup of
 * its own and only carries the references as one object.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_factura that the sale screen and its save handler use. */
public final class ActivityFacturaBinding {
    public final ConstraintLayout root;
    public final Button btnAddReceta;
    public final Button btnGuardar;
    public final Button btnHistorial;
    public final TextInputEditText customerName;
    public final TextView txtIva;
    public final TextView txtNumeroRecibo;
    /**
     * txtPorcIva is an editable field, while txtIva is a plain TextView.
     */
    public final TextInputEditText txtPorcIva;
    public final TextView subtotal;
    public final TextView total;
    public final AdView adView8;

    /**
     * Arguments are stored in the order given, without null checks. The three Buttons, and
     * subtotal and total, share types, so swapping two of them still compiles and silently binds
     * the wrong view.
     */
    public ActivityFacturaBinding(ConstraintLayout root, Button btnAddReceta, Button btnGuardar, Button btnHistorial,
                                  TextInputEditText customerName, TextView txtIva, TextView txtNumeroRecibo,
                                  TextInputEditText txtPorcIva, TextView subtotal, TextView total, AdView adView8) {
        this.root = root;
        this.btnAddReceta = btnAddReceta;
        this.btnGuardar = btnGuardar;
        this.btnHistorial = btnHistorial;
        this.customerName = customerName;
        this.txtIva = txtIva;
        this.txtNumeroRecibo = txtNumeroRecibo;
        this.txtPorcIva = txtPorcIva;
        this.subtotal = subtotal;
        this.total = total;
        this.adView8 = adView8;
    }
}
