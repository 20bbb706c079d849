/*
 * One holder type serves two layouts, the invoice recipe list and its quantity dialog, so every
 * field is final but only one group is filled per instance. Code that reads a field must know
 * which constructor built the instance, because touching a field of the other group throws
 * NullPointerException.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Views of activity_lista_recetas_factura (first constructor) or of its quantity dialog
 * card_cantidad_factura (second constructor); the fields of the other layout stay null.
 */
public final class ListaRecetasFacturaBinding {
    public final ConstraintLayout root;
    public final ImageView btnBuscar;
    public final RecyclerView recyclerView;
    public final AdView adView;
    public final TextInputEditText txtBuscar;
    public final Button btnAceptar;
    public final Button btnCancelar;
    public final TextInputEditText quantityInput;
    public final AdView adView7;

    /**
     * Both constructors take five arguments. Java picks this one because its first argument is an
     * ImageView, where the other starts with a ConstraintLayout, so here root comes second.
     */
    public ListaRecetasFacturaBinding(ImageView btnBuscar, ConstraintLayout root, RecyclerView recyclerView,
                                      AdView adView, TextInputEditText txtBuscar) {
        this.root = root;
        this.btnBuscar = btnBuscar;
        this.recyclerView = recyclerView;
        this.adView = adView;
        this.txtBuscar = txtBuscar;
        this.btnAceptar = null;
        this.btnCancelar = null;
        this.quantityInput = null;
        this.adView7 = null;
    }

    /**
     * This is the dialog variant. Root comes first, then the accept and cancel buttons, the
     * quantity input and the dialog's own banner adView7, which is kept apart from the list's
     * adView.
     */
    public ListaRecetasFacturaBinding(ConstraintLayout root, Button btnAceptar, Button btnCancelar,
                                      TextInputEditText quantityInput, AdView adView7) {
        this.root = root;
        this.btnBuscar = null;
        this.recyclerView = null;
        this.adView = null;
        this.txtBuscar = null;
        this.btnAceptar = btnAceptar;
        this.btnCancelar = btnCancelar;
        this.quantityInput = quantityInput;
        this.adView7 = adView7;
    }
}
