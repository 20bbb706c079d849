/*
 * Handles the annul button in a receipt's options dialog. It opens the database at the activity's
 * dbVersion and sets anulada to "si" on the factura_enc row whose id_factura equals invoiceId. It
 * then closes the connection, dismisses the dialog and asks the activity to reload its invoice
 * list.
 */
package app;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.sytatec.costorecetas.Facturas_Historial;

import app.listeners.DatabaseHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Annuls a saved receipt: marks its factura_enc row as anulada, closes the options dialog and
 * reloads the history, where the receipt is then listed as ANULADA and left out of the total.
 */
public final class AnularClickListener implements View.OnClickListener {
    public final String invoiceId;
    public final Facturas_Historial activity;
    public final AlertDialog dialog;
    public final int selector;

    public AnularClickListener(String invoiceId, Facturas_Historial activity, AlertDialog dialog, int selector) {
        this.invoiceId = invoiceId;
        this.activity = activity;
        this.dialog = dialog;
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        Facturas_Historial activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A new helper is built on every click, and the update finishes before loadInvoices runs,
        // so the reload reads the new anulada value.
        SQLiteDatabase db = new DatabaseHelper(activity, activity.dbVersion).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("anulada", "si");
        // The id is bound as a parameter; an id with no matching row updates nothing, and the
        // dialog still closes and the list still reloads.
        db.update("factura_enc", values, "id_factura=?", new String[]{this.invoiceId});
        db.close();
        this.dialog.dismiss();
        activity.loadInvoices();
    }
}
