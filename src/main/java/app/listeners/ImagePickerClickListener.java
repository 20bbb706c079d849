/*
 * Closes the picker dialog, then asks Android for a chooser of apps that can return any image. The
 * chooser is started from the Recetas activity, so its activity-result callback receives the
 * choice under request code 111.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sytatec.costorecetas.Recetas;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickerClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final Recetas activity;

    public ImagePickerClickListener(AlertDialog alertDialog, Recetas recetas) {
        this.dialog = alertDialog;
        this.activity = recetas;
    }

    @Override
    public final void onClick(View view) {
        Recetas recetas = this.activity;
        // A null activity fails here, before the dialog is dismissed.
        Intrinsics.checkNotNullParameter(recetas, "this$0");
        this.dialog.dismiss();
        Intent action = new Intent().setType("image/*").setAction("android.intent.action.GET_CONTENT");
        Intrinsics.checkNotNullExpressionValue(action, "Intent()\n               \u2026ntent.ACTION_GET_CONTENT)");

        recetas.startActivityForResult(Intent.createChooser(action, "Seleccione el archivo"), 111);
    }
}
