/*
 * Shows Post entries as cards in a RecyclerView with a recipe title, the author's name and id, a
 * recipe id and an image. RecyclerView calls onCreateViewHolder, which inflates card_post and
 * checks that its five child views exist before wrapping them in a PostBinding. It then calls
 * onBindViewHolder, which passes the item at a position and the shared listener to
 * PostViewHolder.bind. Bind writes the texts, starts a Glide load and sends a tap on the card back
 * through OnPostClickListener.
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
import databinding.PostBinding
import app.listeners.Post
import androidx.viewbinding.ViewBindings

/**
 * items and clickListener are public and held by reference, so callers that change the list must
 * notify the adapter before the next layout pass.
 */
class PostAdapter(val items: ArrayList<Post>, val clickListener: OnPostClickListener) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The views are read from the binding once per holder, so bind only sets their content and
     * never searches the hierarchy again.
     */
    class PostViewHolder(binding: PostBinding) : RecyclerView.ViewHolder(binding.root) {
        val title = binding.txtTituloRecetaP
        val user = binding.txtUsuarioP
        val userId = binding.txtIdUsuarioP
        val recipeId = binding.txtidRecetaP
        val image = binding.imagenPost

        /**
         * Called again whenever the holder shows another position, so all four texts, the image
         * and the click target are replaced each time.
         */
        fun bind(item: Post, action: OnPostClickListener) = with(itemView) {
            title.text = item.title
            recipeId.text = item.recipeId
            userId.text = item.userId
            user.text = item.user
            // With an empty image value, the ic_cloud mipmap is shown, requested at 800 by 800
            // pixels, larger than the 100 by 200 used in the other adapters.
            if (item.image == ""){
                Glide.with(image.context)
                    .load(R.mipmap.ic_cloud)
                    .centerCrop()
                    .dontAnimate()
                    .override(800,800)
                    .into(image)
            }else{
                // This catch sees only exceptions thrown while building the request, because Glide
                // fetches and decodes the remote image asynchronously.
                try {
                    Glide.with(image.context)
                        .load(item.image).centerCrop()
                        .dontAnimate()
                        .override(800,800)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image)
                }catch (e: Throwable){
                    // Failures while loading the image are ignored
                }
            }

            // Setting the listener on every bind replaces the one from the previous item, so a tap
            // always reports the post now shown.
            itemView.setOnClickListener { action.onPostClick(item) }

        }
    }

    /**
     * Checks the views in the order imagenPost, txtIdUsuarioP, txtTituloRecetaP, txtUsuarioP,
     * txtidRecetaP. missingId is updated before each lookup, so the exception names the first view
     * that was not found; the root must also be a ConstraintLayout for the cast.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val inflter = LayoutInflater.from(parent.context).inflate(R.layout.card_post, parent, false)
        // Every view of the card must be present; the first missing one is reported
        var missingId = R.id.imagenPost
        val imageView = ViewBindings.findChildViewById(inflter, R.id.imagenPost) as ImageView?
        if (imageView != null) {
            missingId = R.id.txtIdUsuarioP
            val userIdView = ViewBindings.findChildViewById(inflter, R.id.txtIdUsuarioP) as TextView?
            if (userIdView != null) {
                missingId = R.id.txtTituloRecetaP
                val titleView = ViewBindings.findChildViewById(inflter, R.id.txtTituloRecetaP) as TextView?
                if (titleView != null) {
                    missingId = R.id.txtUsuarioP
                    val userView = ViewBindings.findChildViewById(inflter, R.id.txtUsuarioP) as TextView?
                    if (userView != null) {
                        missingId = R.id.txtidRecetaP
                        val recipeIdView = ViewBindings.findChildViewById(inflter, R.id.txtidRecetaP) as TextView?
                        if (recipeIdView != null) {
                            // The argument order here must match the PostBinding constructor:
                            // image, user id, title, user name, recipe id.
                            val binding = PostBinding(inflter as ConstraintLayout, imageView, userIdView, titleView, userView, recipeIdView)
                            return PostViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = inflter.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Throws IndexOutOfBoundsException if the list shrank without the adapter being notified.
     */
    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        val item = items[position]
        val action = clickListener
        holder.bind(item, action)
    }

    interface OnPostClickListener {
        fun onPostClick(post: Post)
    }
}
