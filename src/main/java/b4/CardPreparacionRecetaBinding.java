/*
 * Holds the inflated views of the preparation card: its root, the save button, the text field for
 * the steps and an AdView. The constructor only stores the references it is given.
 */
package b4;

import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;

/** Views of card_preparacion_receta (the dialog with a recipe's preparation steps). */
public final class CardPreparacionRecetaBinding {
    public final ConstraintLayout root;
    public final Button saveButton;
    public final EditText preparationText;
    public final AdView adView;

    public CardPreparacionRecetaBinding(ConstraintLayout root, Button saveButton, EditText preparationText, AdView adView) {
        this.root = root;
        this.saveButton = saveButton;
        this.preparationText = preparationText;
        this.adView = adView;
    }
}
