/*
 * Holds one social-feed post card: its image, the recipe title, the user views and the recipe id
 * kept as text, each stored once from the constructor.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of card_post (a post of the social feed). */
public final class PostBinding {
    public final ConstraintLayout root;
    public final ImageView imagenPost;
    public final TextView txtIdUsuarioP;
    public final TextView txtTituloRecetaP;
    public final TextView txtUsuarioP;
    public final TextView txtidRecetaP;

    /**
     * After root, the arguments follow the field order. The five TextViews share one type, so a
     * call that swaps two of them still compiles and shows the wrong text.
     */
    public PostBinding(ConstraintLayout root, ImageView imagenPost, TextView txtIdUsuarioP, TextView txtTituloRecetaP,
                       TextView txtUsuarioP, TextView txtidRecetaP) {
        this.root = root;
        this.imagenPost = imagenPost;
        this.txtIdUsuarioP = txtIdUsuarioP;
        this.txtTituloRecetaP = txtTituloRecetaP;
        this.txtUsuarioP = txtUsuarioP;
        this.txtidRecetaP = txtidRecetaP;
    }
}
