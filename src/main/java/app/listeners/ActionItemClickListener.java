/*
 * Forwards a click on an invoice row to the adapter's delete listener and passes it the item that
 * was captured when this listener was built.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class ActionItemClickListener implements View.OnClickListener {
    public final com.sytatec.costorecetas.InvoiceItemAdapter.InvoiceItemDeleteListener action;
    /**
     * Captured when the row is bound, so a click deletes the item the row showed at the time this
     * listener was set.
     */
    public final InvoiceItem item;
    public final com.sytatec.costorecetas.InvoiceItemAdapter.InvoiceItemViewHolder holder;

    public ActionItemClickListener(com.sytatec.costorecetas.InvoiceItemAdapter.InvoiceItemDeleteListener action,
                                      InvoiceItem item,
                                      com.sytatec.costorecetas.InvoiceItemAdapter.InvoiceItemViewHolder holder) {
        this.action = action;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        com.sytatec.costorecetas.InvoiceItemAdapter.InvoiceItemDeleteListener action = this.action;
        Intrinsics.checkNotNullParameter(action, "$action");
        InvoiceItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.getAdapterPosition();
        // Removing the item and refreshing the list are left to the listener's onDelete.
        action.onDelete(item);
    }
}
