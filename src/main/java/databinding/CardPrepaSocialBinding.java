/*
 * Wraps three views given by the caller, with no inflation; all fields are plain View, so callers
 * cast b and c to TextView to set text.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's binding of card_prepa_social (a step of the social post draft):
 * a the root, b the step text, c the step id.
 */
public final class CardPrepaSocialBinding {
    public final View a;
    public final View b;
    public final View c;

    public CardPrepaSocialBinding(ConstraintLayout root, TextView preparacion, TextView idView) {
        this.a = root;
        this.b = preparacion;
        this.c = idView;
    }
}
