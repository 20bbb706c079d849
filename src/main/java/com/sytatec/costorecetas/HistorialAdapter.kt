/*
 * Displays HistorialItem rows in a RecyclerView using the card_historial layout.
 * onCreateViewHolder inflates a card, requires six child views found in a fixed order, and builds
 * a CardHistorialBinding from them plus the literal 2. The holder then takes its root and four
 * text views from that binding. onBindViewHolder fills client, date, total and invoice id from the
 * item at the position and sets a MultiActionClickListener built from the listener, the item, the
 * holder and the constant 0.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.CardHistorialBinding
import app.listeners.HistorialItem
import app.listeners.MultiActionClickListener
import androidx.viewbinding.ViewBindings

/**
 * Holds the given list and listener by reference; the listener is only forwarded to each row's
 * MultiActionClickListener.
 */
class HistorialAdapter(
    private val items: ArrayList<HistorialItem>,
    private val listener: HistorialClickListener
) : RecyclerView.Adapter<HistorialAdapter.HistorialViewHolder>() {

    /**
     * Interfaz para manejar los eventos de clic en los elementos del historial
     */
    interface HistorialClickListener {
        /**
         * Se llama cuando se hace clic en un elemento del historial
         * @param item El elemento de historial sobre el que se hizo clic
         */
        fun onHistorialClick(item: HistorialItem)
    }

    /**
     * ViewHolder para los elementos del historial
     */
    class HistorialViewHolder(binding: CardHistorialBinding) : RecyclerView.ViewHolder(binding.b as ConstraintLayout) {
        /**
         * The holder's root and text views are binding fields cast to their view types, so a
         * mismatch throws ClassCastException at construction.
         */
        val clientText: TextView = binding.c as TextView
        val dateText: TextView = binding.d as TextView
        val totalText: TextView = binding.n as TextView
        val itemIdText: TextView = binding.o as TextView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistorialViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_historial, parent, false)
        // missingId always names the lookup in progress, so the exception after the nested checks
        // reports the first absent view, for example _Txt_Fecha when the date view is missing.
        var missingId = R.id._Txt_Cliente
        val clienteView = ViewBindings.findChildViewById(view, R.id._Txt_Cliente) as TextView?
        if (clienteView != null) {
            missingId = R.id._Txt_Fecha
            val fechaView = ViewBindings.findChildViewById(view, R.id._Txt_Fecha) as TextView?
            if (fechaView != null) {
                missingId = R.id._Txt_Total
                val totalView = ViewBindings.findChildViewById(view, R.id._Txt_Total) as TextView?
                if (totalView != null) {
                    missingId = R.id.id_item
                    val idItemView = ViewBindings.findChildViewById(view, R.id.id_item) as TextView?
                    if (idItemView != null) {
                        missingId = R.id.textView53
                        val textView53 = ViewBindings.findChildViewById(view, R.id.textView53) as TextView?
                        if (textView53 != null) {
                            missingId = R.id.textView58
                            val textView58 = ViewBindings.findChildViewById(view, R.id.textView58) as TextView?
                            if (textView58 != null) {
                                // The arguments must follow the constructor's order: the root and
                                // six views come first, and the literal 2 is passed last,
                                // unchanged.
                                val binding = CardHistorialBinding(
                                    view as ConstraintLayout,
                                    clienteView,
                                    fechaView,
                                    totalView,
                                    idItemView,
                                    textView53,
                                    textView58,
                                    2
                                )
                                return HistorialViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Falta alguna de las vistas obligatorias del layout
        val resourceName = view.resources.getResourceName(missingId)
        // getResourceName gives the package:id/name form of missingId for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Every call rewrites all four texts and the click listener, since a recycled holder still
     * shows the previous item. items[position] throws if position is outside the list.
     */
    override fun onBindViewHolder(holder: HistorialViewHolder, position: Int) {
        val item = items[position]
        val context = listener

        // Asignar los valores a los TextViews
        holder.clientText.setText(item.client)
        holder.dateText.setText(item.date)
        holder.totalText.setText(item.total)
        holder.itemIdText.setText(item.invoiceId)

        // Configurar el listener de clic
        holder.itemView.setOnClickListener(MultiActionClickListener(context, item, holder, 0))
    }

    /**
     * Follows the current size of the shared list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
