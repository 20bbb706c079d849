/*
 * Binds a fixed list of invoice lines to cards. onCreateViewHolder inflates a card and keeps its
 * four text views in the holder, and onBindViewHolder copies one item's already formatted strings
 * into them. Items are read by position, so the list must not change without the adapter being
 * notified.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionItemClickListener
import app.listeners.InvoiceItem

/**
 * Shows one card per InvoiceItem, a line of the sale or of the shopping list: name, unit price,
 * quantity and line total. Tapping a card hands its item to the listener, which asks to remove it.
 */
class InvoiceItemAdapter(
    private val items: List<InvoiceItem>,
    private val listener: InvoiceItemDeleteListener
) : RecyclerView.Adapter<InvoiceItemAdapter.InvoiceItemViewHolder>() {

    /**
     * The owning screen supplies this callback; the adapter itself never removes anything from
     * items.
     */
    interface InvoiceItemDeleteListener {
        fun onDelete(item: InvoiceItem)
    }

    /**
     * The four views are looked up once per inflated card, so a recycled card reuses them without
     * further findViewById calls.
     */
    class InvoiceItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nombreText: TextView = view.findViewById(R.id.txtNombreItem)
        val precioText: TextView = view.findViewById(R.id.txtPrecioItem)
        val cantidadText: TextView = view.findViewById(R.id.txtCantidadItem)
        val totalText: TextView = view.findViewById(R.id.txtTotalItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.card_item_factura, parent, false)
        return InvoiceItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: InvoiceItemViewHolder, position: Int) {
        val item = items[position]
        holder.nombreText.text = item.name
        holder.precioText.text = item.price
        holder.cantidadText.text = item.quantity
        holder.totalText.text = item.total
        // A new click listener is set on every bind because a recycled card must point at the item
        // now at its position, not the one it showed before.
        holder.itemView.setOnClickListener(ActionItemClickListener(listener, item, holder))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
