/*
 * Each bound row gets a handler holding the callback, the row's FusionItem, its view holder and a
 * kind value. On click it forwards the item to the callback's onFusionClick. The item is fixed
 * when the handler is created, so a click always reports the item bound at that time.
 */
package app.listeners;

import android.view.View;

import com.sytatec.costorecetas.FusionListAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Row click handler of the fusion list. It hands the bound fusion to the list screen.
 */
public final class FusionClickHandler implements View.OnClickListener {
    public final FusionListAdapter.FusionClickListener action;
    public final FusionItem item;
    public final FusionListAdapter.FusionListViewHolder holder;
    public final int kind;

    public FusionClickHandler(FusionListAdapter.FusionClickListener action, FusionItem item,
                              FusionListAdapter.FusionListViewHolder holder, int kind) {
        this.action = action;
        this.item = item;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FusionListAdapter.FusionClickListener action = this.action;
        // checkNotNullParameter throws NullPointerException when action or item is null, before
        // the callback is reached.
        Intrinsics.checkNotNullParameter(action, "$action");
        FusionItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        holder.getAdapterPosition();
        action.onFusionClick(item);
    }
}
