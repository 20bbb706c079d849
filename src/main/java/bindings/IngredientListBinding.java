/*
 * Holds the inflated views of the ingredient list screen: the root, the RecyclerView for the rows,
 * the search text field, the FrameLayout adViewContainer and the ImageView btnBusIngR. The
 * constructor only keeps the references; nothing here inflates views or binds data.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_lista_ingredientes_receta (an ingredient list with its search box). */
public final class IngredientListBinding {
    public final ConstraintLayout root;
    public final RecyclerView RecyclerViewIngrediente;
    public final TextInputEditText txtBuscarIngrediente;
    public final FrameLayout adViewContainer;
    public final ImageView btnBusIngR;

    public IngredientListBinding(ConstraintLayout root, RecyclerView RecyclerViewIngrediente,
            TextInputEditText txtBuscarIngrediente, FrameLayout adViewContainer, ImageView btnBusIngR) {
        this.root = root;
        this.RecyclerViewIngrediente = RecyclerViewIngrediente;
        this.txtBuscarIngrediente = txtBuscarIngrediente;
        this.adViewContainer = adViewContainer;
        this.btnBusIngR = btnBusIngR;
    }
}
