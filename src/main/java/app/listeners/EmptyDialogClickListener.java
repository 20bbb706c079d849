package app.listeners;

import android.content.DialogInterface;

/**
 * Does nothing, so pressing the button only triggers the dialog's default dismissal.
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Nothing to do; the dialog just closes
    }
}
