/*
 * Displays ProductoItem rows in a RecyclerView using the card_productos layout. onCreateViewHolder
 * inflates a card, requires eight child views in a fixed order and builds a ProductoBinding from
 * six of them, throwing with the resource name of the first absent view. onBindViewHolder hands
 * the item and the stored listener to the holder's bind. That method fills the texts, turns the
 * item's tipoReceta into a display label and sets a RowClickListener built from the listener, the
 * item, the holder and the constant 2.
 */
package com.sytatec.costorecetas

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.listeners.RowClickListener
import databinding.ProductoBinding
import app.listeners.ProductoItem
import androidx.viewbinding.ViewBindings

/**
 * Keeps references to the list and listener; the listener reaches rows only through bind.
 */
class ProductosAdapter(
    private val items: ArrayList<ProductoItem>,
    private val listener: ProductoClickListener
) :
    RecyclerView.Adapter<ProductosAdapter.ProductoViewHolder>() {

    /**
     * Interfaz para manejar los eventos de clic en los productos
     */
    interface ProductoClickListener {

        /**
         * Se llama cuando se hace clic en un producto
         * @param item El producto sobre el que se hizo clic
         */
        fun onProductoClick(item: ProductoItem)
    }

    /**
     * ViewHolder para los elementos de producto
     */
    class ProductoViewHolder(binding: ProductoBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * The holder keeps six binding views. tipoRecetaText shows the raw tipoReceta value, while
         * tipoText shows the label that bind chooses from it.
         */
        val nombreText: TextView = binding.TxtNombreProducto
        val precioText: TextView = binding.TxtPrecioProducto
        val tipoRecetaText: TextView = binding.TxtTipoReceta
        val idRecetaText: TextView = binding.idReceta
        val tipoText: TextView = binding.TxtTipoProducto
        val stockText: TextView = binding.txtStockProducto

        /**
         * Rewrites the views on every call, since RecyclerView reuses holders across positions.
         */
        fun bind(item: ProductoItem, context: ProductoClickListener) {
            nombreText.setText(item.nombre)
            precioText.setText(item.precio)

            val tipoRecetaObtenido = item.tipoReceta
            tipoRecetaText.setText(tipoRecetaObtenido)

            stockText.setText(item.stock)

            // These are exact, case-sensitive matches against three values: "Receta_Normal" shows
            // "Receta", "Receta_Fusion" shows "Receta Fusion" and "Ingrediente" shows itself. Any
            // other value leaves tipoText as it was, which on a reused holder is the previous
            // row's label.
            if (tipoRecetaObtenido == "Receta_Normal") {
                tipoText.setText("Receta")
            }
            if (tipoRecetaObtenido == "Receta_Fusion") {
                tipoText.setText("Receta Fusion")
            }
            if (tipoRecetaObtenido == "Ingrediente") {
                tipoText.setText("Ingrediente")
            }

            idRecetaText.setText(item.id)
            // Replaces any earlier listener on the reused row with one built from the listener,
            // this item, this holder and the constant 2.
            itemView.setOnClickListener(RowClickListener(context, item, this, 2))
        }

        companion object {
            const val defaultValue: Int = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.card_productos, parent, false)
        // missingId is set before each lookup, so a card lacking _Txt_Tipo_Receta, for example,
        // fails with that id in the message.
        var missingId = R.id._Txt_Nombre_Producto
        val nombreView = ViewBindings.findChildViewById(view, R.id._Txt_Nombre_Producto) as TextView?
        if (nombreView != null) {
            missingId = R.id._Txt_Precio_Producto
            val precioView = ViewBindings.findChildViewById(view, R.id._Txt_Precio_Producto) as TextView?
            if (precioView != null) {
                missingId = R.id.TxtTipoProducto
                val tipoProductoView = ViewBindings.findChildViewById(view, R.id.TxtTipoProducto) as TextView?
                if (tipoProductoView != null) {
                    missingId = R.id._Txt_Tipo_Receta
                    val tipoRecetaView = ViewBindings.findChildViewById(view, R.id._Txt_Tipo_Receta) as TextView?
                    if (tipoRecetaView != null) {
                        missingId = R.id.id_receta
                        val idRecetaView = ViewBindings.findChildViewById(view, R.id.id_receta) as TextView?
                        if (idRecetaView != null) {
                            // textView49 and textView68 are only checked for presence and are not
                            // passed to the binding, but a missing one still aborts creation.
                            missingId = R.id.textView49
                            if ((ViewBindings.findChildViewById(view, R.id.textView49) as TextView?) != null) {
                                missingId = R.id.textView68
                                if ((ViewBindings.findChildViewById(view, R.id.textView68) as TextView?) != null) {
                                    missingId = R.id.txtStockProducto
                                    val stockView = ViewBindings.findChildViewById(view, R.id.txtStockProducto) as TextView?
                                    if (stockView != null) {
                                        // Requires a ConstraintLayout root, and the six views must
                                        // stay in the constructor's parameter order.
                                        val binding = ProductoBinding(
                                            view as ConstraintLayout,
                                            nombreView,
                                            precioView,
                                            tipoProductoView,
                                            tipoRecetaView,
                                            idRecetaView,
                                            stockView
                                        )
                                        return ProductoViewHolder(binding)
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
        // getResourceName gives the package:id/name form of missingId for the message.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Binds the item at position with the adapter's listener through holder.bind.
     */
    override fun onBindViewHolder(holder: ProductoViewHolder, position: Int) {
        try {
            val item = items[position]
            val context = listener
            holder.bind(item, context)
        } catch (ex: Exception) {
            val item = items[position]
            val context = listener
            holder.bind(item, context)
        }
    }

    /**
     * Follows the current size of the shared list.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
