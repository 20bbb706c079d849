package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import binding.IngredientBinding
import app.listeners.Ingredient2
import androidx.viewbinding.ViewBindings

/**
 * Adapter for card_ingrediente_social cards; clicks on a card pass its Ingredient2 to
 * clickListner.
 */
class IngredientAdapter(private val items: ArrayList<Ingredient2>, private val clickListner: OnIngredientClickListener) :
    RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientViewHolder {
        // Inflar el layout
        val inflater = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_ingrediente_social, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id._Txt_Cantidad_DetalleSs
        val quantityView = ViewBindings.findChildViewById(inflater, R.id._Txt_Cantidad_DetalleSs) as TextView?
        if (quantityView != null) {
            // missingId is advanced before each lookup so the exception names the first view that
            // is absent.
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
                        // labelView is required and handed to the binding, but bind never writes
                        // to it, so it keeps the text set in the layout.
                        val labelView = ViewBindings.findChildViewById(inflater, R.id.textView8) as TextView?
                        if (labelView != null) {
                            // The root must be a ConstraintLayout; any other root fails here with
                            // ClassCastException.
                            val binding = IngredientBinding(inflater as ConstraintLayout, quantityView, nameView, unitView, idView, labelView)
                            return IngredientViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = inflater.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, clickListner)
    }

    interface OnIngredientClickListener {
        fun onIngredientClick(ingredient: Ingredient2)
    }

    class IngredientViewHolder(binding: IngredientBinding) : RecyclerView.ViewHolder(binding.root) {
        private val ingredientName = binding.TxtNombreIngredienteSs
        private val quantity = binding.TxtCantidadDetalleSs
        private val unit = binding.TxtUnidadDetalleSs
        private val ingredientId = binding.idIngredienteDetalle

        /**
         * All four texts are overwritten on every bind, so a recycled holder shows only the
         * current item.
         */
        fun bind(item: Ingredient2, action: OnIngredientClickListener) = with(itemView) {
            ingredientName.text = item.ingredientName
            quantity.text = item.quantity
            unit.text = item.unit
            ingredientId.text = item.ingredientId

            // with(itemView) makes this the card's own listener; it is replaced on each bind.
            setOnClickListener { action.onIngredientClick(item) }
        }
    }
}
