/*
 * Opens a second dialog, on a click in the first, asking how much of the named ingredient the
 * recipe will use. Its view comes from DialogCantidadBinding, and d is given empty text. Button b
 * gets a RecipeIngredientSaveListener holding the activity, binding and dialog, and button c gets
 * a SharedActionListener with the dialog and the code 4.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import databinding.DialogCantidadBinding;
import com.sytatec.costorecetas.Recetas;

public final class ShowQuantityDialogListener implements DialogInterface.OnClickListener {
    public final Recetas activity;
    public final String ingredientId;
    public final String ingredientName;

    /**
     * Takes the name before the id, the reverse of the field order, and both are Strings, so
     * swapped arguments still compile.
     */
    public ShowQuantityDialogListener(Recetas activity, String ingredientName, String ingredientId) {
        this.activity = activity;
        this.ingredientName = ingredientName;
        this.ingredientId = ingredientId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Recetas activity = this.activity;
        String ingredientName = this.ingredientName;
        DialogCantidadBinding binding = DialogCantidadBinding.a(LayoutInflater.from(activity));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Indique cuanto usara de: ".concat(ingredientName));
        builder.setView((ConstraintLayout) binding.root);
        AlertDialog dialog = builder.show();
        ((TextView) binding.d).setText("");
        ((Button) binding.b).setOnClickListener(new RecipeIngredientSaveListener(activity, binding, dialog));
        ((Button) binding.c).setOnClickListener(new com.applovin.impl.mediation.debugger.ui.a.SharedActionListener(dialog, 4));
    }
}
