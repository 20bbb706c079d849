/*
 * Displays a list of DetalleFusionItem rows in a RecyclerView using the card_detalle_fusion
 * layout. onCreateViewHolder inflates a card and looks up each required child view in a fixed
 * order. When all nine views are present, it wraps them in a CardDetalleFusionBinding, and the
 * holder takes its six text views from that binding. The first absent view stops creation with an
 * exception that names it. onBindViewHolder copies six fields of the item at the position into
 * those views and installs a RowClickListener built from the adapter's listener, the item, the
 * holder and the constant 1.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RowClickListener
import databinding.CardDetalleFusionBinding
import app.listeners.DetalleFusionItem
import androidx.viewbinding.ViewBindings

/**
 * Keeps references to the list and listener it is given, so later changes to the list show only
 * after the usual RecyclerView notify calls. The listener is not called in this class; it is only
 * passed to each row's RowClickListener.
 */
class FusionDetailAdapter(
    private val items: ArrayList<DetalleFusionItem>,
    private val listener: DetalleClickListener
) : RecyclerView.Adapter<FusionDetailAdapter.FusionDetailViewHolder>() {

    /**
     * Interfaz para manejar los eventos de clic en los elementos de detalle de fusión
     */
    interface DetalleClickListener {
        /**
         * Se llama cuando se hace clic en un elemento de detalle de fusión
         * @param item El elemento de detalle sobre el que se hizo clic
         */
        fun onDetalleClick(item: DetalleFusionItem)
    }

    /**
     * ViewHolder para los elementos de detalle de fusión
     */
    class FusionDetailViewHolder(binding: CardDetalleFusionBinding) : RecyclerView.ViewHolder(binding.a as ConstraintLayout) {
        /**
         * Each holder field is a binding field cast to TextView, so a binding field of another
         * view type would throw ClassCastException when the holder is built.
         */
        val nombreText: TextView = binding.d as TextView
        val costoText: TextView = binding.c as TextView
        val idRecetaText: TextView = binding.g as TextView
        val cantidadText: TextView = binding.b as TextView
        val precioText: TextView = binding.e as TextView
        val tipoText: TextView = binding.f as TextView

        companion object {
            const val defaultValue: Int = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FusionDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_detalle_fusion, parent, false)
        // missingId is advanced just before each lookup, so when a lookup returns null it names
        // the view that was being sought. Example: if _TxtCantidad and _Txt_Costo_Receta are found
        // but _Txt_Nombre_Receta is not, the error reports _Txt_Nombre_Receta.
        var missingId = R.id._TxtCantidad
        val cantidadView = ViewBindings.findChildViewById(view, R.id._TxtCantidad) as TextView?
        if (cantidadView != null) {
            missingId = R.id._Txt_Costo_Receta
            val costoView = ViewBindings.findChildViewById(view, R.id._Txt_Costo_Receta) as TextView?
            if (costoView != null) {
                missingId = R.id._Txt_Nombre_Receta
                val nombreView = ViewBindings.findChildViewById(view, R.id._Txt_Nombre_Receta) as TextView?
                if (nombreView != null) {
                    missingId = R.id._Txt_Precio_Unitario
                    val precioView = ViewBindings.findChildViewById(view, R.id._Txt_Precio_Unitario) as TextView?
                    if (precioView != null) {
                        missingId = R.id.TxtTipo
                        val tipoView = ViewBindings.findChildViewById(view, R.id.TxtTipo) as TextView?
                        if (tipoView != null) {
                            missingId = R.id.idRecetaFusion
                            val idRecetaView = ViewBindings.findChildViewById(view, R.id.idRecetaFusion) as TextView?
                            if (idRecetaView != null) {
                                // The holder never reads textView31, textView52 or textView56, yet
                                // each is required because the binding is built from all nine
                                // views.
                                missingId = R.id.textView31
                                val textView31 = ViewBindings.findChildViewById(view, R.id.textView31) as TextView?
                                if (textView31 != null) {
                                    missingId = R.id.textView52
                                    val textView52 = ViewBindings.findChildViewById(view, R.id.textView52) as TextView?
                                    if (textView52 != null) {
                                        missingId = R.id.textView56
                                        val textView56 = ViewBindings.findChildViewById(view, R.id.textView56) as TextView?
                                        if (textView56 != null) {
                                            // The cast fails if the card's root is not a
                                            // ConstraintLayout, and the arguments must stay in the
                                            // binding constructor's parameter order.
                                            val binding = CardDetalleFusionBinding(
                                                view as ConstraintLayout,
                                                cantidadView,
                                                costoView,
                                                nombreView,
                                                precioView,
                                                tipoView,
                                                idRecetaView,
                                                textView31,
                                                textView52,
                                                textView56
                                            )
                                            return FusionDetailViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falta alguna de las vistas obligatorias del layout
        val resourceName = view.resources.getResourceName(missingId)
        // This is reached only after a failed lookup; getResourceName turns missingId into the
        // full package:id/name form for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * items[position] throws IndexOutOfBoundsException for a position outside the list. Holders
     * are recycled, so all six texts and the click listener are set again on every call.
     */
    override fun onBindViewHolder(holder: FusionDetailViewHolder, position: Int) {
        val item = items[position]
        // context is only the adapter's listener under another name, handed on to
        // RowClickListener.
        val context = listener

        // Asignar los valores a los TextViews
        holder.nombreText.setText(item.nombre)
        holder.costoText.setText(item.costo)
        holder.idRecetaText.setText(item.idReceta)
        holder.cantidadText.setText(item.cantidad)
        holder.precioText.setText(item.precio)
        holder.tipoText.setText(item.tipo)

        // Configurar el listener de clic
        holder.itemView.setOnClickListener(
            RowClickListener(
                context,
                item,
                holder,
                1
            )
        )
    }

    /**
     * Read from the shared list on each call, so it matches the list's current size.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
