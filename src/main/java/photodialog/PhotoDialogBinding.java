/*
 * Inflates the photo-choice dialog and keeps its root, the photo view and the select button.
 * inflate is the only entry point. The fields are typed as plain View, so callers cast image or
 * selectButton before using anything specific to their kind.
 */
package photodialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytatec.costorecetas.R;

/** Views of dialog_foto (choose a photo): root, the current photo and the select button. */
public final class PhotoDialogBinding {
    public final View root;
    public final View image;
    public final View selectButton;

    private PhotoDialogBinding(ConstraintLayout root) {
        this.root = root;
        // Each lookup runs once on the inflated root, and an id the layout lacks leaves its field
        // null.
        this.image = root.findViewById(R.id.imgFotoDialogo);
        this.selectButton = root.findViewById(R.id.btnSeleccionarFoto);
    }

    public static PhotoDialogBinding inflate(LayoutInflater inflater) {
        return new PhotoDialogBinding((ConstraintLayout) inflater.inflate(R.layout.dialog_foto, null, false));
    }
}
