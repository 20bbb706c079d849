/*
 * Inflates dialog_cantidad and finds its five child views by their underscore-prefixed ids; the
 * static a is the only way to create it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytatec.costorecetas.R;

/**
 * The app's binding of dialog_cantidad (how much of an ingredient): root,
 * b the accept button, c the cancel button, d the unit label, e the quantity field, f the ad.
 */
public final class DialogCantidadBinding {
    /**
     * All fields are plain View, so callers cast them to the real widget class before calling
     * widget-specific methods.
     */
    public final View root;
    public final View b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;

    private DialogCantidadBinding(ConstraintLayout root) {
        this.root = root;
        this.b = root.findViewById(R.id._Aceptar);
        this.c = root.findViewById(R.id._Cancelar);
        this.d = root.findViewById(R.id._Label_Unidad);
        this.e = root.findViewById(R.id._Txt_Cantidad_Ingrediente);
        this.f = root.findViewById(R.id.adView2);
    }

    public static DialogCantidadBinding a(LayoutInflater inflater) {
        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new DialogCantidadBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_cantidad, null, false));
    }
}
