/*
 * Lists Preparation entries as cards in a RecyclerView, each card showing a preparation text and
 * an ingredient id. onCreateViewHolder inflates card_prepa_social, checks that both required text
 * views exist and wraps them in a CardPrepaSocialBinding. onBindViewHolder then passes each item
 * and the shared listener to PreparationViewHolder.bind, which sets the two texts and sends card
 * taps to OnPreparationClickListener.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.CardPrepaSocialBinding
import app.listeners.Preparation
import androidx.viewbinding.ViewBindings

class PreparationAdapter(val items: ArrayList<Preparation>, val clickListner: OnPreparationClickListener) : RecyclerView.Adapter<PreparationAdapter.PreparationViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    class PreparationViewHolder(binding: CardPrepaSocialBinding) : RecyclerView.ViewHolder(binding.a as ConstraintLayout) {
        val preparation = binding.b as TextView
        val ingredientId = binding.c as TextView

        /**
         * Overwrites both texts and the click listener each time the holder is reused, so no value
         * from the earlier item remains.
         */
        fun bind(item: Preparation, action: OnPreparationClickListener) = with(itemView) {
            preparation.text = item.preparation
            ingredientId.text = item.ingredientId


            itemView.setOnClickListener { action.onPreparationClick(item) }

        }
    }

    /**
     * Txt_PreparacionS is looked up first, then id_ingrediente_detalle; missingId always holds the
     * ID being checked, so a null lookup makes the exception name that view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreparationViewHolder {
        val inflter = LayoutInflater.from(parent.context).inflate(R.layout.card_prepa_social, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id.Txt_PreparacionS
        val preparationView = ViewBindings.findChildViewById(inflter, R.id.Txt_PreparacionS) as TextView?
        if (preparationView != null) {
            missingId = R.id.id_ingrediente_detalle
            val idView = ViewBindings.findChildViewById(inflter, R.id.id_ingrediente_detalle) as TextView?
            if (idView != null) {
                val binding = CardPrepaSocialBinding(inflter as ConstraintLayout, preparationView, idView)
                return PreparationViewHolder(binding)
            }
        }
        val resourceName = inflter.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The item is read from the live list at bind time, so the list must not shrink unless
     * RecyclerView is told.
     */
    override fun onBindViewHolder(holder: PreparationViewHolder, position: Int) {
        val item = items[position]
        val action = clickListner
        holder.bind(item, action)
    }

    interface OnPreparationClickListener {
        fun onPreparationClick(preparation: Preparation)
    }
}
