/*
 * Routes a button click on kind. It goes either to the recipe list screen, where it starts a
 * search task or a full reload task, or to a dialog that it dismisses. Each click creates a new
 * task object before calling execute.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.sytatec.costorecetas.Lista_Recetas;

/**
 * Buttons chosen by kind: kind 1 is the recipe search of Lista_Recetas, kind 3 closes the dialog
 * it is given. target must match the kind or the cast throws ClassCastException.
 */
public final class ButtonListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Kinds other than 1 and 3 are ignored.
        switch (this.kind) {
            case 1:
                // Searches the recipes by name when the box has text, otherwise loads them all
                Lista_Recetas listaRecetas = (Lista_Recetas) this.target;
                // A null search text becomes the string "null" here and so counts as non-empty.
                if (String.valueOf(listaRecetas.binding.txtBuscarRecetas.getText()).length() > 0) {
                    listaRecetas.new SearchRecipesTask().execute();
                } else {
                    listaRecetas.new LoadAllRecipesTask().execute();
                }
                return;
            case 3:
                // Closes the info card dialog (ActionClickListener kind 1)
                ((AlertDialog) this.target).dismiss();
                return;
        }
    }
}
