/*
 * Forwards a tapped row's item to a listener chosen by kind. Kind 1 casts the listener to
 * FusionDetailAdapter.DetalleClickListener and the item to DetalleFusionItem. Kind 2 casts them to
 * ProductosAdapter.ProductoClickListener and ProductoItem. The constructor arguments are stored as
 * given, so mismatched types throw ClassCastException only when the row is clicked.
 */
package app.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sytatec.costorecetas.FusionDetailAdapter;
import com.sytatec.costorecetas.ProductosAdapter;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's row click handler: kind picks the adapter whose listener gets
 * the tapped row's item.
 */
public final class RowClickListener implements View.OnClickListener {
    public final Object listener;
    public final Object item;
    public final Object holder;
    public final int kind;

    public RowClickListener(Object listener, Object item, Object holder, int kind) {
        this.listener = listener;
        this.item = item;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1:
                FusionDetailAdapter.DetalleClickListener detalleListener = (FusionDetailAdapter.DetalleClickListener) this.listener;
                DetalleFusionItem detalle = (DetalleFusionItem) this.item;
                // Throws if the item is null, so the listener never receives a null row.
                Intrinsics.checkNotNullParameter(detalle, "$item");
                ((RecyclerView.ViewHolder) this.holder).getAdapterPosition();
                detalleListener.onDetalleClick(detalle);
                return;
            case 2:
                ProductosAdapter.ProductoClickListener productoListener = (ProductosAdapter.ProductoClickListener) this.listener;
                ProductoItem producto = (ProductoItem) this.item;
                Intrinsics.checkNotNullParameter(producto, "$item");
                ((RecyclerView.ViewHolder) this.holder).getAdapterPosition();
                productoListener.onProductoClick(producto);
                return;
        }
    }
}
