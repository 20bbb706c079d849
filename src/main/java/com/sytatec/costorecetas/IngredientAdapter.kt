/*
 * Holds two RecyclerView adapters for ingredient lists. IngredientAdapter inflates
 * card_ingredientes and requires eight child views but passes six of them into an
 * IngredienteBinding. On bind it fills six text views from an Ingredient and attaches an
 * IngredienteClickHandler built from its listener, the item, the holder and the constant 0.
 * SocialIngredientAdapter inflates card_ingrediente_social and builds an IngredientBinding from
 * five views. Its holder's bind method fills four text views and calls the listener directly when
 * the row is tapped. In both adapters, a missing view aborts holder creation with an exception
 * naming its resource.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.IngredienteBinding
import binding.IngredientBinding
import app.listeners.Ingredient
import app.listeners.SocialIngredient
import app.listeners.IngredienteClickHandler
import androidx.viewbinding.ViewBindings

/**
 * Keeps references to the list and listener; the listener is not invoked here, only given to each
 * row's IngredienteClickHandler.
 */
class IngredientAdapter(
    private val items: ArrayList<Ingredient>,
    private val listener: IngredienteClickListener
) : RecyclerView.Adapter<IngredientAdapter.IngredienteViewHolder>() {

    /**
     * Interfaz para manejar los eventos de clic en los ingredientes
     */
    interface IngredienteClickListener {
        /**
         * Se llama cuando se hace clic en un ingrediente
         * @param item El ingrediente sobre el que se hizo clic
         */
        fun onIngredienteClick(item: Ingredient)
    }

    /**
     * ViewHolder para los elementos de ingrediente
     */
    class IngredienteViewHolder(binding: IngredienteBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * The views come straight from the IngredienteBinding fields, which are already typed as
         * TextView, so no casts are needed.
         */
        val nombreText: TextView = binding.txtNombreIngredienteLista
        val precioText: TextView = binding.txtPrecioIngredienteLista
        val cantidadText: TextView = binding.txtCantidadIngredienteLista
        val unidadText: TextView = binding.txtUnidadIngredienteLista
        val stockText: TextView = binding.TxtStockIngredienteLista
        val idText: TextView = binding.idIngrediente
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredienteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_ingredientes, parent, false)
        // missingId is set to each id just before its lookup, so a null result leaves it naming
        // the absent view. For example, with the stock and id views present but textView4 absent,
        // the error names textView4.
        var missingId = R.id.TxtStockIngredienteLista
        val stockView = ViewBindings.findChildViewById(view, R.id.TxtStockIngredienteLista) as TextView?
        if (stockView != null) {
            missingId = R.id.id_ingrediente
            val idView = ViewBindings.findChildViewById(view, R.id.id_ingrediente) as TextView?
            if (idView != null) {
                // textView4 and textView67 are only tested for presence and then dropped. They are
                // not passed to the binding, yet their absence still aborts creation.
                missingId = R.id.textView4
                if ((ViewBindings.findChildViewById(view, R.id.textView4) as TextView?) != null) {
                    missingId = R.id.textView67
                    if ((ViewBindings.findChildViewById(view, R.id.textView67) as TextView?) != null) {
                        missingId = R.id.txtCantidadIngredienteLista
                        val cantidadView = ViewBindings.findChildViewById(view, R.id.txtCantidadIngredienteLista) as TextView?
                        if (cantidadView != null) {
                            missingId = R.id.txtNombreIngredienteLista
                            val nombreView = ViewBindings.findChildViewById(view, R.id.txtNombreIngredienteLista) as TextView?
                            if (nombreView != null) {
                                missingId = R.id.txtPrecioIngredienteLista
                                val precioView = ViewBindings.findChildViewById(view, R.id.txtPrecioIngredienteLista) as TextView?
                                if (precioView != null) {
                                    missingId = R.id.txtUnidadIngredienteLista
                                    val unidadView = ViewBindings.findChildViewById(view, R.id.txtUnidadIngredienteLista) as TextView?
                                    if (unidadView != null) {
                                        // The root cast requires card_ingredientes to have a
                                        // ConstraintLayout root, and the six views must match the
                                        // constructor's parameter order.
                                        val binding = IngredienteBinding(
                                            view as ConstraintLayout,
                                            stockView,
                                            idView,
                                            cantidadView,
                                            nombreView,
                                            precioView,
                                            unidadView
                                        )
                                        return IngredienteViewHolder(binding)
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
        // getResourceName gives the package:id/name form of the absent view for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Called for new and recycled holders alike, so all six texts are rewritten; items[position]
     * throws for a position outside the list.
     */
    override fun onBindViewHolder(holder: IngredienteViewHolder, position: Int) {
        val item = items[position]
        // context is just the adapter's listener, forwarded to IngredienteClickHandler.
        val context = listener

        holder.nombreText.setText(item.nombre)
        holder.precioText.setText(item.precio)
        holder.cantidadText.setText(item.cantidad)
        holder.unidadText.setText(item.unidad)
        holder.stockText.setText(item.stock)
        holder.idText.setText(item.id)

        // A new IngredienteClickHandler replaces any earlier one on the reused itemView and
        // receives the listener, this item, the holder and the constant 0.
        holder.itemView.setOnClickListener(IngredienteClickHandler(context, item, holder, 0))
    }

    /**
     * Tracks the current size of the shared list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}

/**
 * Adapter for card_ingrediente_social cards; clicks on a card pass its SocialIngredient to
 * clickListner.
 */
class SocialIngredientAdapter(private val items: ArrayList<SocialIngredient>, private val clickListner: OnIngredientClickListener) :
    RecyclerView.Adapter<SocialIngredientAdapter.IngredientViewHolder>() {

    /**
     * Tracks the current size of the shared list.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Here inflater holds the inflated card root, not a LayoutInflater. That root must be a
     * ConstraintLayout for the binding cast to succeed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        // Inflar el layout
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_ingrediente_social, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id._Txt_Cantidad_DetalleSs
        // missingId is moved to each id before it is looked up, so a card without
        // TxtNombreIngredienteSs fails with that id in the message.
        val quantityView = ViewBindings.findChildViewById(inflater, R.id._Txt_Cantidad_DetalleSs) as TextView?
        if (quantityView != null) {
            missingId = R.id.TxtNombreIngredienteSs
            val nameView = ViewBindings.findChildViewById(inflater, R.id.TxtNombreIngredienteSs) as TextView?
            if (nameView != null) {
                missingId = R.id._Txt_Unidad_DetalleSs
                val unitView = ViewBindings.findChildViewById(inflater, R.id._Txt_Unidad_DetalleSs) as TextView?
                if (unitView != null) {
                    missingId = R.id.id_ingrediente_detalle
                    val idView = ViewBindings.findChildViewById(inflater, R.id.id_ingrediente_detalle) as TextView?
                    if (idView != null) {
                        missingId = R.id.textView8
                        // labelView goes into the binding, but the holder never reads it.
                        val labelView = ViewBindings.findChildViewById(inflater, R.id.textView8) as TextView?
                        if (labelView != null) {
                            // The five views must follow the IngredientBinding constructor's
                            // parameter order.
                            val binding = IngredientBinding(inflater as ConstraintLayout, quantityView, nameView, unitView, idView, labelView)
                            return IngredientViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = inflater.resources.getResourceName(missingId)
        // getResourceName turns missingId into the package:id/name form for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Delegates all view updates and the click wiring to the holder's bind.
     */
    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, clickListner)
    }

    /**
     * Receives the SocialIngredient of the tapped row; it is invoked from the click lambda set in
     * IngredientViewHolder.bind.
     */
    interface OnIngredientClickListener {
        fun onIngredientClick(ingredient: SocialIngredient)
    }

    /**
     * Keeps four of the binding's views; the label view is not kept.
     */
    class IngredientViewHolder(binding: IngredientBinding) : RecyclerView.ViewHolder(binding.root) {
        private val ingredientName = binding.TxtNombreIngredienteSs
        private val quantity = binding.TxtCantidadDetalleSs
        private val unit = binding.TxtUnidadDetalleSs
        private val ingredientId = binding.idIngredienteDetalle

        /**
         * with(itemView) makes setOnClickListener act on the row's root view. The lambda captures
         * this item, so each bind replaces the previous listener and a tap reports the item last
         * bound to this holder.
         */
        fun bind(item: SocialIngredient, action: OnIngredientClickListener) = with(itemView) {
            ingredientName.text = item.ingredientName
            quantity.text = item.quantity
            unit.text = item.unit
            ingredientId.text = item.ingredientId

            setOnClickListener { action.onIngredientClick(item) }
        }
    }
}
