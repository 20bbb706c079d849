/*
 * Handles the reprint button in a receipt's options dialog. It dismisses the dialog first, then
 * hands the activity a PDF path built from the app-specific Documents directory and invoiceId.
 */
package app;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import com.sytatec.costorecetas.Facturas_Historial;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reprints a saved receipt: closes the options dialog and opens the receipt's PDF, which the save
 * wrote as "<number>costoreceta.pdf" in the app's Documents folder.
 */
public final class ReimprimirClickListener implements View.OnClickListener {
    public final String invoiceId;
    public final Facturas_Historial activity;
    public final AlertDialog dialog;
    public final int selector;

    public ReimprimirClickListener(String invoiceId, Facturas_Historial activity, AlertDialog dialog, int selector) {
        this.invoiceId = invoiceId;
        this.activity = activity;
        this.dialog = dialog;
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        Facturas_Historial activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        this.dialog.dismiss();
        // The path is plain string concatenation, so id 12 gives
        // ".../Documents/12costoreceta.pdf"; if getExternalFilesDir returns null, the path starts
        // with "null/".
        activity.openPdf(activity, activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" + this.invoiceId + "costoreceta.pdf");
    }
}
