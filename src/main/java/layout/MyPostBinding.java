/*
 * Holds one of the user's own post cards: its image, the recipe title and the recipe id kept as
 * text, each stored once from the constructor.
 */
package layout;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_mis_post (one of the user's own posts). */
public final class MyPostBinding {
    public final ConstraintLayout root;
    public final ImageView imagenMiPost;
    public final TextView txtTituloRecetaMP;
    public final TextView txtidRecetaMP;

    /**
     * Both text arguments are TextViews, so their order, title first, is the only thing that keeps
     * them apart.
     */
    public MyPostBinding(ConstraintLayout root, ImageView imagenMiPost, TextView txtTituloRecetaMP,
                         TextView txtidRecetaMP) {
        this.root = root;
        this.imagenMiPost = imagenMiPost;
        this.txtTituloRecetaMP = txtTituloRecetaMP;
        this.txtidRecetaMP = txtidRecetaMP;
    }
}
