/*
 * Opens a date picker over the invoice history screen, starting at the year, month and day given
 * at construction; the date the user picks goes to a DatePickerListener bound to the same
 * activity.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;

import com.sytatec.costorecetas.Facturas_Historial;

import kotlin.jvm.internal.Intrinsics;

public final class DatePickerClickListener implements View.OnClickListener {
    public final Facturas_Historial activity;
    public final int year;
    /**
     * Passed straight to DatePickerDialog, which counts months from 0, so January is 0 and
     * December is 11.
     */
    public final int month;
    public final int day;

    public DatePickerClickListener(Facturas_Historial activity, int year, int month, int day) {
        this.activity = activity;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onClick(View view) {
        int year = this.year;
        int month = this.month;
        int day = this.day;
        Facturas_Historial activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        new DatePickerDialog(activity, new DatePickerListener(activity), year, month, day).show();
    }
}
