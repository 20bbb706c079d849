/*
 * Holds the views of the list of products to buy: the list itself, the search field and button,
 * and an ad slot, each stored once from the constructor.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_lista_productos_compra. */
public final class ListaProductosCompraBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final Button btnsBuscarLisPro;
    /**
     * The RecyclerView is only stored here, so the caller must give it a layout manager and an
     * adapter before it shows any rows.
     */
    public final RecyclerView rvListaProductos;
    public final TextInputEditText txtBuscarLisProd;

    public ListaProductosCompraBinding(ConstraintLayout root, FrameLayout adViewContainer, Button btnsBuscarLisPro,
                                       RecyclerView rvListaProductos, TextInputEditText txtBuscarLisProd) {
        this.root = root;
        this.adViewContainer = adViewContainer;
        this.btnsBuscarLisPro = btnsBuscarLisPro;
        this.rvListaProductos = rvListaProductos;
        this.txtBuscarLisProd = txtBuscarLisProd;
    }
}
