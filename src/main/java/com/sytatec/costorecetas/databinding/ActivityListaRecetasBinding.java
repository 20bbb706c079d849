/*
 * Inflates activity_lista_recetas once and finds its ad container, info text, search icon and
 * search field by id, keeping them as final fields for the activity. The private constructor makes
 * inflate the only way to build it.
 */
package com.sytatec.costorecetas.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.R;

/** Views of activity_lista_recetas (the recipe list). */
public final class ActivityListaRecetasBinding {
    public final ConstraintLayout root;
    public final FrameLayout adViewContainer;
    public final TextView txtInfoRecetas;
    public final ImageView btnBusLisRec;
    public final TextInputEditText txtBuscarRecetas;

    /**
     * findViewById leaves a field null when the layout lacks that id, so each of these ids must
     * stay in the layout.
     */
    private ActivityListaRecetasBinding(ConstraintLayout root) {
        this.root = root;
        this.adViewContainer = root.findViewById(R.id.ad_view_container);
        this.txtInfoRecetas = root.findViewById(R.id.txtInfoRecetas);
        this.btnBusLisRec = root.findViewById(R.id.btnBusLisRec);
        this.txtBuscarRecetas = root.findViewById(R.id.txtBuscarRecetas);
    }

    public static ActivityListaRecetasBinding inflate(LayoutInflater inflater) {
        return new ActivityListaRecetasBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_lista_recetas, null, false));
    }
}
