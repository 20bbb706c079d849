/*
 * Inflates activity_social_main and keeps its ad container, spinner and two post buttons, found by
 * id, as final fields; inflate is the only entry point.
 */
package com.sytatec.costorecetas.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sytatec.costorecetas.R;

/** Views of activity_social_main (the recipe feed). */
public final class ActivitySocialMainBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final Spinner spinnerMainSocial;
    public final Button btnNuevoPost;
    public final Button btnMisPost;

    private ActivitySocialMainBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = root.findViewById(R.id.ad_view_container);
        this.spinnerMainSocial = root.findViewById(R.id.spinnerMainSocial);
        this.btnNuevoPost = root.findViewById(R.id.btnNuevoPost);
        this.btnMisPost = root.findViewById(R.id.btnMisPost);
    }

    public static ActivitySocialMainBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent ignores the root's layout_ attributes until it is attached;
        // the cast throws ClassCastException if the layout's root stops being a ConstraintLayout.
        return new ActivitySocialMainBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_social_main, null, false));
    }
}
