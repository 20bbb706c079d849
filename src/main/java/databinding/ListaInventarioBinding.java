/*
 * Keeps the inventory list's search field and ad banner next to the root.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_lista_inventario. */
public final class ListaInventarioBinding {
    public final ConstraintLayout root;
    public final TextInputEditText TxtBuscarI;
    public final AdView adViewI;

    /**
     * The parameters txtBuscar and adView are stored under the field names TxtBuscarI and adViewI,
     * which are the names callers must use.
     */
    public ListaInventarioBinding(ConstraintLayout root, TextInputEditText txtBuscar, AdView adView) {
        this.root = root;
        this.TxtBuscarI = txtBuscar;
        this.adViewI = adView;
    }
}
