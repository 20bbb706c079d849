/*
 * Inflates the fusion dialog layout and finds its portions field and its accept and cancel buttons
 * by underscore-prefixed ids; inflate is the only constructor path.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.R;

/** Binding of fusion, the dialog that asks how many portions of a recipe go into a fusion. */
public final class FusionBinding {
    public final ConstraintLayout root;
    public final TextInputEditText quantityInput;
    public final Button acceptButton;
    public final Button cancelButton;

    /**
     * An id missing from the layout leaves its field null, so the failure shows only on first use.
     */
    private FusionBinding(ConstraintLayout root) {
        this.root = root;
        this.quantityInput = root.findViewById(R.id._Txt_Cantidad_Fusion);
        this.acceptButton = root.findViewById(R.id._Btn_Aceptar_Fusion);
        this.cancelButton = root.findViewById(R.id._Btn_Cancelar_Fusion);
    }

    public static FusionBinding inflate(LayoutInflater inflater) {
        return new FusionBinding((ConstraintLayout) inflater.inflate(R.layout.fusion, null, false));
    }
}
