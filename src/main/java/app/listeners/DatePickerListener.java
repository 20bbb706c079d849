/*
 * Receives the picked date from a DatePickerDialog, formats it and writes it both to the
 * activity's date label and to its date field. It then reloads the invoices.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.sytatec.costorecetas.Facturas_Historial;

import java.util.Locale;

/**
 * Date picker handler of the sales history: shows the picked date and lists that day's receipts.
 * The day keeps two digits because receipts store their date as "dd/M/yyyy", e.g. "05/3/2024".
 */
public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Facturas_Historial activity;

    public DatePickerListener(Facturas_Historial activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, hence the +1: picking 5 March 2024 gives day 5 and month
        // 2+1=3, so "05/3/2024". Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%02d/%d/%d", dayOfMonth, monthOfYear + 1, year);
        activity.binding.txtDeste.setText(date);
        activity.date = date;
        activity.loadInvoices();
    }
}
