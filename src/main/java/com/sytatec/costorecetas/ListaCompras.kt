/*
 * Shows the shopping list: each row of the compras table is joined with its ingredient, priced,
 * and shown in a RecyclerView with a grand total and a total quantity. onCreate builds the
 * binding, adds an adaptive banner sized by the adSize getter, reads the database version, and
 * then calls loadShoppingList. Deleting goes from the adapter's onDelete callback to a
 * confirmation dialog and then to removeItem. removeItem deletes the compras rows for that id and
 * calls loadShoppingList again, which rebuilds the list and totals from the database.
 */
package com.sytatec.costorecetas

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners.DatabaseHelper
import app.listeners.DialogNoopListener
import app.listeners.InvoiceItem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.ListaComprasBinding
import formats.CurrencyFormats
import java.util.Locale

/**
 * Passed to InvoiceItemAdapter as its delete listener, so row deletions come back through
 * onDelete.
 */
class ListaCompras : AppCompatActivity(), InvoiceItemAdapter.InvoiceItemDeleteListener {
    private val itemList: MutableList<InvoiceItem> = ArrayList()
    lateinit var binding: ListaComprasBinding
    lateinit var adView: AdView
    /**
     * Schema version for DatabaseHelper, set from the versionDb preference (default 3) before any
     * database access.
     */
    var dbVersion = DEFAULT_INT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_lista_compras, null, false)

        // Reports a view of the layout that could not be found
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // A missing view stops onCreate with missingView's NullPointerException; only the views
        // given to the binding are kept.
        val adViewContainer = ViewBindings.findChildViewById(rootView, R.id.ad_view_container) as FrameLayout?
            ?: throw missingView(R.id.ad_view_container)
        val btnProductos = ViewBindings.findChildViewById(rootView, R.id.btnProductos) as Button?
            ?: throw missingView(R.id.btnProductos)
        ViewBindings.findChildViewById(rootView, R.id.cardView13) as CardView?
            ?: throw missingView(R.id.cardView13)
        ViewBindings.findChildViewById(rootView, R.id.rvListaCompras) as RecyclerView?
            ?: throw missingView(R.id.rvListaCompras)
        ViewBindings.findChildViewById(rootView, R.id.textView71) as TextView?
            ?: throw missingView(R.id.textView71)
        ViewBindings.findChildViewById(rootView, R.id.textView73) as TextView?
            ?: throw missingView(R.id.textView73)
        val txtCantidadProductos = ViewBindings.findChildViewById(rootView, R.id.txtCantidadProductos) as TextView?
            ?: throw missingView(R.id.txtCantidadProductos)
        val txtTotalCompras = ViewBindings.findChildViewById(rootView, R.id.txtTotalCompras) as TextView?
            ?: throw missingView(R.id.txtTotalCompras)
        binding = ListaComprasBinding(
            rootView as ConstraintLayout, adViewContainer, btnProductos, txtCantidadProductos, txtTotalCompras
        )
        setContentView(binding.root)

        // The banner is built in code and added to the container before its size is set, because
        // adSize reads the container's width.
        adView = AdView(this)
        binding.adViewContainer.addView(adView)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val adSize = adSize
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        val preferences = getSharedPreferences("Preferencias", MODE_PRIVATE)
        dbVersion = preferences.getInt("versionDb", 3)

        // The products button gets a listener object built with this activity and 3.
        val btnProductsListener = com.applovin.impl.mediation.debugger.ui.a.SharedActionListener(this, 3)
        binding.btnProductos.setOnClickListener(btnProductsListener)

        supportActionBar!!.setTitle("Lista de Compras")
        loadShoppingList()
    }

    // Banner size from the container width, or the screen width while the container is not laid out yet
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // During onCreate the container has not been measured yet, so its width is 0 and the
            // screen width is used. For example, 1080 px at density 2.75 gives a 392 dp wide
            // banner.
            var adWidthPixels = binding.adViewContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            val adWidth = (adWidthPixels / density).toInt()
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Rebuilds the list and both totals from the database on every call, so it can run again after
     * any change to compras.
     */
    fun loadShoppingList() {

        // Zero labels remain when compras is empty, because the formatted totals are written only
        // when at least one row exists.
        binding.txtTotalCompras.text = "0.00"
        binding.txtCantidadProductos.text = "0.00"

        // One formatter serves prices, subtotals and totals; commas are stripped from the item
        // texts, but the two total labels keep the formatter's output as it is.
        val fm = CurrencyFormats.numberFormat(Locale.US, 5, 2)

        val recyclerView = findViewById<RecyclerView>(R.id.rvListaCompras)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val list: MutableList<InvoiceItem> = ArrayList()
        val dbAccess = DatabaseHelper(this, dbVersion)
        val db = dbAccess.writableDatabase
        var price: String
        var stock = ""
        var total = 0.0
        var subTot = 0.0
        var quantityItems = 0.0
        val compras = db.rawQuery("select id_ingrediente,cantidad from compras", null)
        if (compras.moveToFirst()) {
            do {
                val shList = compras.getString(1)
                // Looks up the ingredient for the current compras row and uses only its first
                // match.
                val cursor = db.rawQuery(
                    "select nombre_ingrediente,cantidad,unidad,precio,stock,precio_fraccionado from ingredientes where id_ingrediente='" + compras.getString(
                        0
                    ) + "' order by nombre_ingrediente asc", null
                )
                // A compras row whose ingredient is missing is skipped and adds nothing to either
                // total.
                if (cursor.moveToFirst()) {
                    try {
                        if (cursor.getString(5).toString().isNotEmpty()) {
                            stock = cursor.getString(5)
                            stock.toDouble()
                        }
                    } catch (e: RuntimeException) {
                    }
                    val name = cursor.getString(0)
                    cursor.getString(5)
                    price = cursor.getString(3)
                    // The subtotal is the listed quantity times the unit price. Quantity "3" at
                    // price "2.5" gives 7.5, and the 3 is added to quantityItems. A non-numeric
                    // quantity or price throws NumberFormatException out of this method.
                    subTot = shList.toDouble() * price.toDouble()
                    quantityItems = quantityItems + shList.toDouble()
                    list.add(
                        InvoiceItem(
                            compras.getString(0) + "",
                            name + "",
                            fm.format(price.toDouble())
                                .replace(",", "") + "",
                            shList + "",
                            "",
                            fm.format(subTot)
                                .replace(",", "") + ""
                        )
                    )
                    total += subTot
                }
                cursor.close()
            } while (compras.moveToNext())
            binding.txtTotalCompras.text = fm.format(total)
            binding.txtCantidadProductos.text = fm.format(quantityItems)
        }
        compras.close()
        db.close()
        // A new adapter gets the fresh list each time, with this activity as its delete listener.
        val adapter = InvoiceItemAdapter(list, this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Asks for confirmation before removing anything; only the positive button calls removeItem
     * with the item's recipeId, while the negative button gets DialogNoopListener.
     */
    override fun onDelete(item: InvoiceItem) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Quitar de la lista de compras")
            .setMessage("Estas seguro?: " + item.name)
            .setPositiveButton(android.R.string.yes, DialogInterface.OnClickListener {
                    _, _ -> removeItem(item.recipeId)
            })
            .setNegativeButton(android.R.string.no, DialogNoopListener(1))
            .show()
    }

    /**
     * Deletes every compras row with this id, closes the database, and then reloads the list so
     * the rows and totals match the table.
     */
    private fun removeItem(Id: String) {
        val dbAccess = DatabaseHelper(this, dbVersion)
        val db = dbAccess.writableDatabase
        val ingredientDeleteCondition = "id_ingrediente=?"
        val querySelectedIngredients = db.rawQuery("select * from compras where $ingredientDeleteCondition", arrayOf(Id))
        // The delete runs only when a matching row exists. In both cases the cursor is closed and
        // the list is reloaded.
        if (querySelectedIngredients.moveToFirst()) {
            db.delete("compras", ingredientDeleteCondition, arrayOf(Id))
        }
        querySelectedIngredients.close()
        db.close()
        loadShoppingList()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
