/*
 * Wraps views that were found elsewhere under one-letter fields; nothing is inflated or looked up
 * here.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The app's binding of activity_lista_ingredientes_fusion. */
public final class ActivityListaIngredientesFusionBinding {
    public final ConstraintLayout a;
    public final TextInputEditText b;
    public final AdView c;
    public final ImageView d;
    public final RecyclerView e;

    /**
     * Parameter order differs from field order: searchButton comes first but lands in d, and root
     * comes second but lands in a; b gets searchText, c adView and e recyclerView.
     */
    public ActivityListaIngredientesFusionBinding(ImageView searchButton, ConstraintLayout root, RecyclerView recyclerView, AdView adView,
            TextInputEditText searchText, TextInputLayout searchLayout) {
        this.a = root;
        this.b = searchText;
        this.c = adView;
        this.d = searchButton;
        this.e = recyclerView;
    }
}
