/*
 * Ignores the click, so a dialog button given it only dismisses the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.sytatec.costorecetas.Ingredientes;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
