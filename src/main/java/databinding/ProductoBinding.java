/*
 * Holds one product card's name, price, product type, recipe type, recipe id and stock views, all
 * TextViews stored once from the constructor.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_productos. */
public final class ProductoBinding {
    public final ConstraintLayout root;
    public final TextView TxtNombreProducto;
    public final TextView TxtPrecioProducto;
    public final TextView TxtTipoProducto;
    public final TextView TxtTipoReceta;
    public final TextView idReceta;
    public final TextView txtStockProducto;

    /**
     * The parameter names are short forms of the fields, from nombre into TxtNombreProducto
     * through stock into txtStockProducto. All six are TextViews, so only their order tells them
     * apart.
     */
    public ProductoBinding(ConstraintLayout root, TextView nombre, TextView precio, TextView tipoProducto,
                           TextView tipoReceta, TextView idReceta, TextView stock) {
        this.root = root;
        this.TxtNombreProducto = nombre;
        this.TxtPrecioProducto = precio;
        this.TxtTipoProducto = tipoProducto;
        this.TxtTipoReceta = tipoReceta;
        this.idReceta = idReceta;
        this.txtStockProducto = stock;
    }
}
