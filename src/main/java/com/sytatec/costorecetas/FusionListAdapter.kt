/*
 * Displays FusionItem rows in a RecyclerView using the card_lista_fusion layout.
 * onCreateViewHolder inflates a card, finds seven required child views in a fixed order and builds
 * a CardListaFusionBinding from them, throwing with the resource name of the first absent one. The
 * holder takes four text views from that binding. onBindViewHolder writes the item's name, cost,
 * id and total into them and sets a FusionClickHandler as the row's click listener, built from the
 * stored listener, the item, the holder and the constant 1.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.CardListaFusionBinding
import app.listeners.FusionClickHandler
import app.listeners.FusionItem
import androidx.viewbinding.ViewBindings

/**
 * clickListner is declared as Lista_Fusion but stored in a FusionClickListener field, so
 * Lista_Fusion must implement FusionClickListener for this to compile.
 */
class FusionListAdapter(
    private val items: ArrayList<FusionItem>,
    clickListner: Lista_Fusion
) : RecyclerView.Adapter<FusionListAdapter.FusionListViewHolder>() {

    /**
     * Assigned once in init and passed to every row's FusionClickHandler.
     */
    private val listener: FusionClickListener

    /**
     * Interfaz para manejar los eventos de clic en los elementos de fusión
     */
    interface FusionClickListener {
        /**
         * Se llama cuando se hace clic en un elemento de fusión
         * @param item El elemento de fusión sobre el que se hizo clic
         */
        fun onFusionClick(item: FusionItem)
    }

    /**
     * ViewHolder para los elementos de la lista de fusiones
     */
    class FusionListViewHolder(binding: CardListaFusionBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
        /**
         * These are binding fields cast to TextView; a binding field of another view type would
         * throw ClassCastException when the holder is created.
         */
        val nombreText: TextView = binding.d as TextView
        val costoText: TextView = binding.c as TextView
        val idText: TextView = binding.b as TextView
        val totalText: TextView = binding.e as TextView

        companion object {
            const val defaultValue: Int = 0
        }
    }

    init {
        listener = clickListner
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FusionListViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_lista_fusion, parent, false)
        // Before each lookup, missingId is set to the id about to be sought, so a null result
        // leaves it naming the absent view. For example, a card lacking _Txt_Total_Fusion fails
        // with that name.
        var missingId = R.id._id
        val idView = ViewBindings.findChildViewById(view, R.id._id) as TextView?
        if (idView != null) {
            missingId = R.id._Txt_Costo_Fusion
            val costoView = ViewBindings.findChildViewById(view, R.id._Txt_Costo_Fusion) as TextView?
            if (costoView != null) {
                missingId = R.id._Txt_Nombre_Fusion
                val nombreView = ViewBindings.findChildViewById(view, R.id._Txt_Nombre_Fusion) as TextView?
                if (nombreView != null) {
                    missingId = R.id._Txt_Total_Fusion
                    val totalView = ViewBindings.findChildViewById(view, R.id._Txt_Total_Fusion) as TextView?
                    if (totalView != null) {
                        // cardView4 is looked up as a CardView. Like textView32 and textView34,
                        // the holder does not read it, but it must exist because the binding takes
                        // it.
                        missingId = R.id.cardView4
                        val cardView4 = ViewBindings.findChildViewById(view, R.id.cardView4) as CardView?
                        if (cardView4 != null) {
                            missingId = R.id.textView32
                            val textView32 = ViewBindings.findChildViewById(view, R.id.textView32) as TextView?
                            if (textView32 != null) {
                                missingId = R.id.textView34
                                val textView34 = ViewBindings.findChildViewById(view, R.id.textView34) as TextView?
                                if (textView34 != null) {
                                    // The root must be a ConstraintLayout for this cast, and the
                                    // seven views must follow the constructor's parameter order.
                                    val binding = CardListaFusionBinding(
                                        view as ConstraintLayout,
                                        idView,
                                        costoView,
                                        nombreView,
                                        totalView,
                                        cardView4,
                                        textView32,
                                        textView34
                                    )
                                    return FusionListViewHolder(binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Falta alguna de las vistas obligatorias del layout
        val resourceName = view.resources.getResourceName(missingId)
        // getResourceName yields the package:id/name form of missingId for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Looks up items[position], which throws for an out-of-range position. It rewrites every text
     * and the click listener because holders are reused across positions.
     */
    override fun onBindViewHolder(holder: FusionListViewHolder, position: Int) {
        val item = items[position]
        val context = listener

        // Asignar los valores a los TextViews
        holder.nombreText.setText(item.nombre)
        holder.costoText.setText(item.costo)
        holder.idText.setText(item.id)
        holder.totalText.setText(item.total)

        // Configurar el listener de clic
        holder.itemView.setOnClickListener(FusionClickHandler(context, item, holder, 1))
    }

    /**
     * Follows the current size of the list passed to the constructor.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
