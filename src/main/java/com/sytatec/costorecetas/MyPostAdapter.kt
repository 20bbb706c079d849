/*
 * Shows MyPost entries as cards in a RecyclerView, each with a title, a recipe id and an image.
 * RecyclerView first calls onCreateViewHolder, which inflates card_mis_post and gathers its three
 * child views into a MyPostBinding. It then calls onBindViewHolder, which passes the item at a
 * position and the shared click listener to MyPostViewHolder.bind. That fills the texts, starts a
 * Glide image load and sends a tap on the card back to the listener.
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
import layout.MyPostBinding
import app.listeners.MyPost
import androidx.viewbinding.ViewBindings

/**
 * The list is held by reference, so after changing it the owner must notify the adapter before
 * RecyclerView asks for a position past the new size.
 */
class MyPostAdapter( private val items: ArrayList<MyPost>, private val clickListener: OnMyPostClickListener) : RecyclerView.Adapter<MyPostAdapter.MyPostViewHolder>() {

    override fun getItemCount(): Int = items.size

        class MyPostViewHolder(binding: MyPostBinding) : RecyclerView.ViewHolder(binding.root) {
            private val title: TextView = binding.txtTituloRecetaMP
            private val recipeId : TextView = binding.txtidRecetaMP
            private val image : ImageView = binding.imagenMiPost


            /**
             * Runs each time a holder is reused, so every text and the click listener are
             * overwritten; setting the listener again replaces the old one, so a tap reports the
             * item last bound.
             */
            fun bind(item: MyPost, action: OnMyPostClickListener) = with(itemView) {
                title.text = item.title
                recipeId.text = item.recipeId
                // An empty image value loads the bundled ic_cloud mipmap instead, requested at 100
                // by 200 pixels and center-cropped.
                if (item.image == ""){
                    Glide.with(image.context)
                        .load(R.mipmap.ic_cloud)
                        .centerCrop()
                        .dontAnimate()
                        .override(100,200)
                        .into(image)
                }else{
                    // Only exceptions thrown while building the request reach this catch; the
                    // download itself runs asynchronously inside Glide, with source and resized
                    // data both kept in the disk cache.
                    try {
                        Glide.with(image.context)
                            .load(item.image).centerCrop()
                            .dontAnimate()
                            .override(100,200)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(image)
                    }catch (e: Throwable){
                        // Failures while loading the image are ignored
                    }
                }

                itemView.setOnClickListener { action.onMyPostClick(item) }
            }
        }

    /**
     * Looks up each required child in a fixed order, setting missingId before each lookup, so a
     * null result names the view that was not found; a card without txtTituloRecetaMP, for
     * example, fails with a message ending in id/txtTituloRecetaMP.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyPostViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.card_mis_post, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id.imagenMiPost
        val imageView = ViewBindings.findChildViewById(inflater, R.id.imagenMiPost) as ImageView?
        if (imageView != null) {
            missingId = R.id.txtTituloRecetaMP
            val titleView = ViewBindings.findChildViewById(inflater, R.id.txtTituloRecetaMP) as TextView?
            if (titleView != null) {
                missingId = R.id.txtidRecetaMP
                val idView = ViewBindings.findChildViewById(inflater, R.id.txtidRecetaMP) as TextView?
                if (idView != null) {
                    // The inflated root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    val binding = MyPostBinding(inflater as ConstraintLayout, imageView, titleView, idView)
                    return MyPostViewHolder(binding)
                }
            }
        }
        val resourceName = inflater.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: MyPostViewHolder, position: Int) {
        val item = items[position]
        val action = clickListener
        holder.bind(item, action)
    }


    interface OnMyPostClickListener {
        fun onMyPostClick(myPost: MyPost)
    }
}
