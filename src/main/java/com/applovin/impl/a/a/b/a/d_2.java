package com.applovin.impl.a.a.b.a;

import android.app.AlertDialog;
import android.view.View;

/** Click handler that closes the dialog it was given. */
public final class d_2 implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int kind;

    public d_2(AlertDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
