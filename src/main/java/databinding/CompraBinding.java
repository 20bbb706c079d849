/*
 * Carries the purchase dialog's views, already found by the caller, as public final fields.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/** Views of cardlistaprod, the dialog asking how much of an ingredient to buy. */
public final class CompraBinding {
    public final ConstraintLayout root;
    public final Button aceptar;
    public final Button cancelar;
    public final TextView labelUnit;
    public final TextInputEditText quantityInput;
    public final AdView adView2P;
    public final TextView txtCantidadEmpaque;

    /**
     * Values are stored in argument order with no checks. aceptar and cancelar are both Buttons,
     * and labelUnit and txtCantidadEmpaque are both TextViews, so a swapped call compiles and
     * binds the wrong view.
     */
    public CompraBinding(ConstraintLayout root, Button aceptar, Button cancelar, TextView labelUnit,
                         TextInputEditText quantityInput, AdView adView2P, TextView txtCantidadEmpaque) {
        this.root = root;
        this.aceptar = aceptar;
        this.cancelar = cancelar;
        this.labelUnit = labelUnit;
        this.quantityInput = quantityInput;
        this.adView2P = adView2P;
        this.txtCantidadEmpaque = txtCantidadEmpaque;
    }
}
