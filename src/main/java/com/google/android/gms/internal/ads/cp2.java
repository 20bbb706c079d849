package com.google.android.gms.internal.ads;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's binding of card_prepa_social (a step of the social post draft), kept under this name:
 * a the root, b the step text, c the step id.
 */
public final class cp2 {
    public final View a;
    public final View b;
    public final View c;

    public cp2(ConstraintLayout root, TextView preparacion, TextView idView) {
        this.a = root;
        this.b = preparacion;
        this.c = idView;
    }
}
