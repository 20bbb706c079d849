/*
 * One click handler that does one of three things, chosen by the integer kind given at
 * construction, and casts the stored target to the type that branch expects. Kind 0 dismisses a
 * dialog. Kind 1 inflates and shows an information dialog for a MainActivity. Any other kind asks
 * a Recetas screen to confirm deleting its current recipe. Only the callers keep kind and target
 * matched, and a mismatched pair fails with a ClassCastException at click time.
 */
package app.listeners;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.sytatec.costorecetas.Lista_Recetas_Factura;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.R;
import com.sytatec.costorecetas.Recetas;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1, or any other value for the default branch.
     */
    public final int kind;
    /**
     * Held as Object so one class can serve several screens; each branch casts it, to AlertDialog
     * for 0, to MainActivity for 1 and to Recetas otherwise.
     */
    public final Object target;

    public ActionClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                Dialog dialog = (AlertDialog) obj;
                dialog.dismiss();
                return;
            case 1:
                MainActivity activity = (MainActivity) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                LayoutInflater inflater = LayoutInflater.from(activity);
                // Inflated with no parent, so the root is not attached to anything until setView
                // hands it to the dialog.
                View root = inflater.inflate(R.layout.card_info_vip, null, false);
                // missingId follows the child being checked, so the exception below names the
                // first absent one; for example, if textView63 is missing, the message names
                // textView63.
                int missingId = R.id.BtnInfoVip;
                Button button = (Button) ViewBindings.findChildViewById(root, R.id.BtnInfoVip);
                if (button != null) {
                    missingId = R.id.textView62;
                    if (((TextView) ViewBindings.findChildViewById(root, R.id.textView62)) != null) {
                        missingId = R.id.textView63;
                        if (((TextView) ViewBindings.findChildViewById(root, R.id.textView63)) != null) {
                            missingId = R.id.textView64;
                            if (((TextView) ViewBindings.findChildViewById(root, R.id.textView64)) != null) {
                                missingId = R.id.textView65;
                                if (((TextView) ViewBindings.findChildViewById(root, R.id.textView65)) != null) {
                                    // The root of the inflated layout is itself the
                                    // ConstraintLayout, so it is passed whole as the dialog's
                                    // view.
                                    ConstraintLayout constraintLayout = (ConstraintLayout) root;
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Informacion");
                                    builder.setView(constraintLayout);
                                    AlertDialog infoDialog = builder.show();
                                    // The button's listener is set after show() because it must
                                    // hold the dialog that is already showing; ButtonListener with
                                    // kind 3 receives that dialog.
                                    button.setOnClickListener(new ButtonListener(infoDialog, 3));
                                    return;
                                }
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
            default:
                Recetas recetas = (Recetas) obj;
                Intrinsics.checkNotNullParameter(recetas, "this$0");
                try {
                    // A recipeId of "Nueva" marks a recipe that is not yet saved, so there is
                    // nothing to delete and only a toast is shown.
                    if (Intrinsics.areEqual(recetas.recipeId, "Nueva")) {
                        Toast.makeText(recetas.getApplicationContext(), "Primero crea una receta", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(recetas);
                    builder2.setTitle("Atencion");
                    builder2.setMessage("Estas seguro de Eliminar esta receta?");
                    // The delete runs only in RecipeDeleteConfirmListener, when the positive
                    // button is pressed; the negative button's listener takes no action.
                    builder2.setPositiveButton(android.R.string.yes, new RecipeDeleteConfirmListener(recetas));
                    builder2.setNegativeButton(android.R.string.no, new EmptyDialogClickListener());
                    builder2.show();
                    return;
                } catch (Error e) {
                    Toast.makeText(recetas, e.toString(), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
