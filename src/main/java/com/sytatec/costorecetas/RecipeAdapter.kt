/*
 * Shows Recipe entries as cost cards in a RecyclerView: name, cost, servings, profit percentage,
 * price per serving, total, a recipe id and a photo. onCreateViewHolder inflates card_recetas and
 * checks thirteen child views. It wraps eight of them in a RecipeBinding, and the five fixed
 * labels are only checked for presence. onBindViewHolder passes each item and the shared listener
 * to RecipeViewHolder.bind. Bind writes the seven texts, loads the photo with Glide and sends taps
 * to OnRecipeClickListener.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import databinding.RecipeBinding
import app.listeners.Recipe
import com.squareup.picasso.Picasso
import androidx.viewbinding.ViewBindings

/**
 * The list is kept by reference, so additions or removals made elsewhere must be followed by a
 * notify call.
 */
class RecipeAdapter(val items: ArrayList<Recipe>, val clickListner: OnRecipeClickListener) : RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every lookup sets missingId first, so the exception names the first view that could not be
     * found. If only textView17 were absent, for example, the first ten checks pass and the
     * message ends in id/textView17.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeViewHolder {
        val inflter = LayoutInflater.from(parent.context).inflate(R.layout.card_recetas, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id._Txt_Costo
        val costView = ViewBindings.findChildViewById(inflter, R.id._Txt_Costo) as TextView?
        if (costView != null) {
            missingId = R.id._Txt_Nombre_Receta_Lista
            val nameView = ViewBindings.findChildViewById(inflter, R.id._Txt_Nombre_Receta_Lista) as TextView?
            if (nameView != null) {
                missingId = R.id._Txt_Numero_Porciones_Lista
                val servingsView = ViewBindings.findChildViewById(inflter, R.id._Txt_Numero_Porciones_Lista) as TextView?
                if (servingsView != null) {
                    missingId = R.id._Txt_Porcentaje_Ganancia_Lista
                    val profitView = ViewBindings.findChildViewById(inflter, R.id._Txt_Porcentaje_Ganancia_Lista) as TextView?
                    if (profitView != null) {
                        missingId = R.id._Txt_Precio_Porcion_Lista
                        val portionPriceView = ViewBindings.findChildViewById(inflter, R.id._Txt_Precio_Porcion_Lista) as TextView?
                        if (portionPriceView != null) {
                            missingId = R.id._Txt_Total_Lista
                            val totalView = ViewBindings.findChildViewById(inflter, R.id._Txt_Total_Lista) as TextView?
                            if (totalView != null) {
                                missingId = R.id.fotoListaReceta
                                val photoView = ViewBindings.findChildViewById(inflter, R.id.fotoListaReceta) as ImageView?
                                if (photoView != null) {
                                    missingId = R.id.id_receta
                                    val idView = ViewBindings.findChildViewById(inflter, R.id.id_receta) as TextView?
                                    if (idView != null) {
                                        // These five views are not passed to the binding, yet a
                                        // layout missing any of them still makes holder creation
                                        // throw.
                                        missingId = R.id.textView14
                                        if (ViewBindings.findChildViewById(inflter, R.id.textView14) as TextView? != null) {
                                            missingId = R.id.textView15
                                            if (ViewBindings.findChildViewById(inflter, R.id.textView15) as TextView? != null) {
                                                missingId = R.id.textView17
                                                if (ViewBindings.findChildViewById(inflter, R.id.textView17) as TextView? != null) {
                                                    missingId = R.id.textView6
                                                    if (ViewBindings.findChildViewById(inflter, R.id.textView6) as TextView? != null) {
                                                        missingId = R.id.textView7
                                                        if (ViewBindings.findChildViewById(inflter, R.id.textView7) as TextView? != null) {
                                                            // Only the eight views that bind uses are handed
                                                            // over, and the root must be a ConstraintLayout or
                                                            // the cast fails.
                                                            val binding = RecipeBinding(inflter as ConstraintLayout, costView, nameView,
                                                                servingsView, profitView, portionPriceView, totalView, photoView, idView)
                                                            return RecipeViewHolder(binding)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = inflter.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The position indexes the live list, so it stays valid only while the list and the adapter's
     * notifications agree.
     */
    override fun onBindViewHolder(holder: RecipeViewHolder, position: Int) {
        val item = items[position]
        val action = clickListner
        holder.bind(item, action)
    }

    interface OnRecipeClickListener {
        fun onRecipeClick(recipe: Recipe)
    }

    /**
     * The eight view references are taken from the binding once, when the holder is created, and
     * reused on every later bind.
     */
    class RecipeViewHolder(binding: RecipeBinding) : RecyclerView.ViewHolder(binding.root) {
        val recipeName = binding.TxtNombreRecetaLista
        val cost = binding.TxtCosto
        val recipeId = binding.idReceta
        val profitPercent = binding.TxtPorcentajeGananciaLista
        val total = binding.TxtTotalLista
        val servings = binding.TxtNumeroPorcionesLista
        val portionPrice = binding.TxtPrecioPorcionLista
        val photo = binding.fotoListaReceta

        init {
            Picasso.get()
        }

        /**
         * Each reuse overwrites all seven texts, the photo and the click listener. The recipe
         * values are shown exactly as stored, with no formatting applied.
         */
        fun bind(item: Recipe, action: OnRecipeClickListener) = with(itemView) {
            recipeName.text = item.name
            cost.text = item.cost
            recipeId.text = item.recipeId
            profitPercent.text = item.profitPercent
            total.text = item.total
            servings.text = item.servings
            portionPrice.text = item.portionPrice
            // An empty photo value shows the bundled ic_cloud mipmap at 100 by 200 pixels, the
            // same size requested for a real photo.
            if (item.photo == ""){
                Glide.with(photo.context)
                    .load(R.mipmap.ic_cloud)
                    .centerCrop()
                    .dontAnimate()
                    .override(100,200)
                    .into(photo)
            }else{
                // Only exceptions raised while the request is set up land here. The actual
                // download finishes later on Glide's own threads and is cached on disk in both
                // original and resized form.
                try {
                    Glide.with(photo.context)
                        .load(item.photo).centerCrop()
                        .dontAnimate()
                        .override(100,200)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(photo)
                }catch (e: Throwable){
                    // Failures while loading the photo are ignored
                }
            }

            // Setting the listener again replaces the previous one, so a recycled card reports the
            // recipe it currently shows.
            itemView.setOnClickListener { action.onRecipeClick(item) }

        }
    }
}
