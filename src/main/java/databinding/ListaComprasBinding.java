/*
 * Keeps the shopping-list summary views: the product count, the purchase total, the button that
 * opens the products and the ad slot, each stored once from the constructor.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of activity_lista_compras. */
public final class ListaComprasBinding {
    public final ConstraintLayout root;
    /**
     * The ad slot is a plain FrameLayout, unlike screens that hold an AdView directly, so any
     * banner must be put into it by whoever uses this holder.
     */
    public final FrameLayout adViewContainer;
    public final Button btnProductos;
    public final TextView txtCantidadProductos;
    public final TextView txtTotalCompras;

    public ListaComprasBinding(ConstraintLayout root, FrameLayout adViewContainer, Button btnProductos,
                               TextView txtCantidadProductos, TextView txtTotalCompras) {
        this.root = root;
        this.adViewContainer = adViewContainer;
        this.btnProductos = btnProductos;
        this.txtCantidadProductos = txtCantidadProductos;
        this.txtTotalCompras = txtTotalCompras;
    }
}
