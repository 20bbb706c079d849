package common;

import android.app.AlertDialog;
import android.view.View;

/** Cancel button of a dialog: only closes the dialog. */
public final class DialogCancelClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;

    public DialogCancelClickListener(AlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
