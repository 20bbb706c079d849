/*
 * Stores the about screen's root and its two link texts exactly as given to the constructor;
 * nothing is looked up here.
 */
package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of activity_version that the about screen uses: its two links. */
public final class VersionBinding {
    public final ConstraintLayout root;
    public final TextView firstText;
    public final TextView secondText;

    public VersionBinding(ConstraintLayout root, TextView firstText, TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
