/*
 * Holds the search field and button, the floating action button and the ad banner of the
 * recipe-fusion list, each stored once from the constructor.
 */
package databinding;

import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of activity_lista_fusion. */
public final class ListaFusionBinding {
    public final ConstraintLayout root;
    public final TextInputEditText txtBuscarFusiones;
    public final AdView adView;
    public final Button btnBusLisFuc;
    public final FloatingActionButton floatingActionButton;

    /**
     * Arguments come as root, search text, ad, search button and action button, which is not the
     * field order. Each has a distinct type, so a swapped call fails to compile rather than mixing
     * views.
     */
    public ListaFusionBinding(ConstraintLayout root, TextInputEditText txtBuscarFusiones, AdView adView,
            Button btnBusLisFuc, FloatingActionButton floatingActionButton) {
        this.root = root;
        this.txtBuscarFusiones = txtBuscarFusiones;
        this.adView = adView;
        this.btnBusLisFuc = btnBusLisFuc;
        this.floatingActionButton = floatingActionButton;
    }
}
