/*
 * Dialog button handler whose every selector value returns without doing anything, so pressing the
 * button only lets the dialog close as alert dialogs do by default.
 */
package app.listeners;

import android.content.DialogInterface;

import com.sytatec.costorecetas.Factura;
import com.sytatec.costorecetas.ListaCompras;
import com.sytatec.costorecetas.Respaldos_Bd;

public final class DialogNoopListener implements DialogInterface.OnClickListener {
    /**
     * Selector 0, 1 and any other value each reach an empty branch.
     */
    public final int selector;

    public DialogNoopListener(int i) {
        this.selector = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.selector) {
            case 0:
                return;
            case 1:
                return;
            default:
                return;
        }
    }
}
