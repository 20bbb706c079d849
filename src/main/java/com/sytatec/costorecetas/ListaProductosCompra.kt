/*
 * Lists the rows of the local ingredientes table, lets the user narrow the list by name, and opens
 * a quantity dialog for a tapped row. onCreate builds the view binding by hand, sizes and loads an
 * adaptive banner, then starts LoadAllIngredientsTask. The search button starts a
 * SearchIngredientsTask. Both tasks open DatabaseHelper with the version read from preferences and
 * format price and stock as US currency text. On the main thread each task attaches a new
 * IngredientAdapter over the shared items list, with this activity as its
 * IngredienteClickListener, so a chosen row arrives in onIngredienteClick.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.listeners.DatabaseHelper
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import app.listeners.Ingredient
import app.listeners.MultiActionClickListener
import databinding.CompraBinding
import databinding.ListaProductosCompraBinding
import java.text.NumberFormat
import java.util.Locale

class ListaProductosCompra : AppCompatActivity(), IngredientAdapter.IngredienteClickListener {
    private lateinit var binding: ListaProductosCompraBinding
    /**
     * Every adapter built here gets this same list object. The load task clears and fills it on
     * the worker thread, while the search task replaces its contents only on the main thread.
     */
    private val items = ArrayList<Ingredient>()
    /**
     * Holds the still-empty list until a task finishes. It is reassigned in each onPostExecute,
     * and only those reassigned adapters are set on the RecyclerView.
     */
    private var adapter = IngredientAdapter(items, this)
    /**
     * Id of the last tapped ingredient, empty until the first tap. As a JVM field it is readable
     * from Java as a plain field.
     */
    @JvmField var selectedId = ""
    lateinit var adView: AdView
    /**
     * Stays 0 until onCreate reads the preference versionDb, which falls back to 3 when it was
     * never saved. Both tasks pass it to DatabaseHelper.
     */
    @JvmField var dbVersion = 0
    @JvmField var quantity = ""
    private var searchQuery = ""

    @SuppressLint("SetTextI18n")
    override fun onIngredienteClick(ingredient: Ingredient) {
        // Stored before the dialog is built, so the id is already on the activity when either
        // dialog button can be pressed.
        selectedId = ingredient.id

        val ingredientName = ingredient.nombre
        val unit = ingredient.unidad
        // This local shadows the quantity field, so the field is not changed by a tap. The value
        // is shown in txtCantidadEmpaque.
        val quantity = ingredient.cantidad

        // A fresh view is inflated on every tap, so no text or listener carries over from an
        // earlier dialog.
        val v1: View = obtenerVistaBuyLogs(this)

        // Each required child is looked up by id, and a missing one throws NullPointerException
        // naming the resource. In that case the tap fails before any dialog appears.
        val aceptarBuy = ViewBindings.findChildViewById(v1, R.id._AceptarP) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id._AceptarP))
        val cancelarBuy = ViewBindings.findChildViewById(v1, R.id._CancelarP) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id._CancelarP))
        val labelUnit = ViewBindings.findChildViewById(v1, R.id._Label_UnidadP) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id._Label_UnidadP))
        val editTextQuantity = ViewBindings.findChildViewById(v1, R.id._Txt_Cantidad_IngredienteP) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id._Txt_Cantidad_IngredienteP))
        val adPlan = ViewBindings.findChildViewById(v1, R.id.adView2P) as AdView?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id.adView2P))
        val textInput = ViewBindings.findChildViewById(v1, R.id.textInputLayoutP) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id.textInputLayoutP))
        val tv = ViewBindings.findChildViewById(v1, R.id.textView70) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id.textView70))
        val providedQuantity = ViewBindings.findChildViewById(v1, R.id.txtCantidadEmpaque) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + v1.resources.getResourceName(R.id.txtCantidadEmpaque))

        // Bundles the dialog views for MultiActionClickListener. textInput and tv are looked up
        // only to check that they exist and are not passed in.
        val binding = CompraBinding(
            v1 as ConstraintLayout,
            aceptarBuy,
            cancelarBuy,
            labelUnit,
            editTextQuantity,
            adPlan,
            providedQuantity
        )

        val builder = AlertDialog.Builder(this)
            .setTitle("Indique cantidad a comprar: $ingredientName")
        builder.setView(v1)
        // show() creates and displays the dialog and returns it, so both button listeners below
        // receive the dialog that is on screen.
        val dialog: AlertDialog = builder.show()
        labelUnit.text = unit
        val bannerAdRequest = AdRequest.Builder().build()
        // Each dialog loads its own banner request into the adView2P view it contains.
        adPlan.loadAd(bannerAdRequest)
        providedQuantity.text = quantity
        // The number given to each listener selects its behaviour inside that listener class. 1
        // goes with the confirm button and the binding, and 4 with cancel, which receives only the
        // dialog.
        aceptarBuy.setOnClickListener(MultiActionClickListener(this, binding, dialog, 1))
        cancelarBuy.setOnClickListener(SharedActionListener(dialog, 4))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent, then checked for each required child before setContentView. A
        // missing id throws NullPointerException during onCreate.
        val v: View = layoutInflater.inflate(R.layout.activity_lista_productos_compra, null, false)

        val frameLayout = ViewBindings.findChildViewById(v, R.id.ad_view_container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.ad_view_container))
        val buscar = ViewBindings.findChildViewById(v, R.id.btnsBuscarLisPro) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.btnsBuscarLisPro))
        val lista = ViewBindings.findChildViewById(v, R.id.rvListaProductos) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.rvListaProductos))
        val layoutSearch = ViewBindings.findChildViewById(v, R.id.textInputLayout21) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.textInputLayout21))
        val txtSearch = ViewBindings.findChildViewById(v, R.id.txtBuscarLisProd) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(R.id.txtBuscarLisProd))


        // layoutSearch is found only for the existence check and is not kept in the binding.
        binding = ListaProductosCompraBinding(v as ConstraintLayout, frameLayout, buscar, lista, txtSearch)
        setContentView(v)
        val layoutManager = LinearLayoutManager(this)
        binding.rvListaProductos.layoutManager = layoutManager
        val preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        dbVersion = preferences.getInt("versionDb", 3)


        // The banner is built in code and added to ad_view_container. Its unit id and size are set
        // before loadAd, since an AdView needs both before it loads.
        adView = AdView(this)
        binding.adViewContainer.addView(adView)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"


        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // During onCreate the container has usually not been measured, so its width is 0 and the
        // screen width is used instead. Example: 1080 px at density 2.625 gives 411 dp for the
        // adaptive size.
        var adWidthPixels = binding.adViewContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        // An AsyncTask instance can run only once, so the first load and every search click each
        // create a new task object.
        val getAllIngredients = LoadAllIngredientsTask()
        getAllIngredients.execute()

        binding.btnsBuscarLisPro.setOnClickListener {
            val getSearchIngredients: SearchIngredientsTask = SearchIngredientsTask()
            getSearchIngredients.execute()
        }

    }

    /**
     * The activity only supplies the inflater. With a null parent the view is returned unattached,
     * and AlertDialog.setView places it later.
     */
    private fun obtenerVistaBuyLogs(activity: Activity): View {
        // Inflar la vista desde tu archivo de diseño
        val inflater = LayoutInflater.from(activity)
        return inflater.inflate(R.layout.cardlistaprod, null, false)
    }

    /**
     * Reads every ingredient in name order into items on a worker thread, then shows them through
     * a new adapter on the main thread.
     */
    inner class LoadAllIngredientsTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg p0: String?): String {
            // US currency with exactly two decimals, so 1234.5 becomes $1,234.50.
            val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)
            formatter.minimumFractionDigits = 2
            formatter.maximumFractionDigits = 2
            // Emptied first so a reload does not append to old rows.
            items.clear()
            val dbHelper: DatabaseHelper = DatabaseHelper(this@ListaProductosCompra, dbVersion)
            // Opening through DatabaseHelper with dbVersion lets the helper create or upgrade the
            // database. The connection is closed after the cursor at the end of the method.
            val db: SQLiteDatabase = dbHelper.writableDatabase
            val c: Cursor = db.rawQuery("select id_ingrediente,nombre_ingrediente," +
                    "cantidad,unidad,precio,stock from ingredientes order by nombre_ingrediente asc", null)
            // moveToFirst returns false for an empty table, so the loop is skipped and items stays
            // empty.
            if (c.moveToFirst()) {
                do {
                    var stock = 0.0
                    try {

                        // A null stock, an empty string, or text that parseDouble rejects all
                        // leave stock at 0.0, since the exception is caught. For example, 12.5
                        // shows as $12.50, while an unreadable value shows as $0.00.
                        if (c.getString(5).toString() != "") {
                            stock = java.lang.Double.parseDouble(c.getString(5))
                        }
                    } catch (e: RuntimeException) {
                        // an unreadable stock value stays at 0.0
                    }
                    // Id, name, cantidad and unidad go in as read from the cursor. Price and stock
                    // go in as formatted currency strings.
                    items.add(
                        Ingredient(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            formatter.format(java.lang.Double.parseDouble(c.getString(4))),
                            formatter.format(stock)
                        )
                    )
                } while (c.moveToNext())
            }
            c.close()
            db.close()


            // The result string is only passed on to super in onPostExecute.
            return "ok"
        }
        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            // Runs on the main thread after doInBackground. A new adapter over the same list is
            // attached, and notifyDataSetChanged then redraws it with the loaded rows.
            adapter = IngredientAdapter(items, this@ListaProductosCompra)
            binding.rvListaProductos.adapter = adapter

            adapter.notifyDataSetChanged()
        }
        override fun onPreExecute() {
            super.onPreExecute()
        }
    }

    /**
     * Runs the same column query filtered by name. Its rows are collected in its own list, so the
     * shared items list changes only on the main thread.
     */
    inner class SearchIngredientsTask : AsyncTask<String, Void, String>() {
        // Filled off the main thread; the shown list takes its rows in onPostExecute.
        val found = ArrayList<Ingredient>()
        override fun doInBackground(vararg p0: String?): String {
            val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)
            formatter.minimumFractionDigits = 2
            formatter.maximumFractionDigits = 2
            val dbHelper: DatabaseHelper = DatabaseHelper(this@ListaProductosCompra, dbVersion)
            val db: SQLiteDatabase = dbHelper.writableDatabase
            val query = "select id_ingrediente,nombre_ingrediente," +
                    "cantidad,unidad,precio,stock from ingredientes where nombre_ingrediente like ? order by nombre_ingrediente asc"

            // The typed text is a bound argument wrapped in %, so it matches anywhere in the name.
            // With SQLite's default LIKE, 'har' finds 'Harina', and empty text becomes %% and
            // matches every non-null name.
            val c: Cursor = db.rawQuery(query, arrayOf("%" + binding.txtBuscarLisProd.text + "%"))
            if (c.moveToFirst()) {
                do {
                    var stock = 0.0
                    try {

                        if (c.getString(5).toString() != "") {
                            stock = java.lang.Double.parseDouble(c.getString(5))
                        }
                    } catch (e: RuntimeException) {
                        // an unreadable stock value stays at 0.0
                    }
                    found.add(
                        Ingredient(
                            c.getString(0),
                            c.getString(1),
                            c.getString(2),
                            c.getString(3),
                            formatter.format(java.lang.Double.parseDouble(c.getString(4))),
                            formatter.format(stock)
                        )
                    )
                } while (c.moveToNext())
            }
            c.close()
            db.close()


            return "ok"
        }
        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            // The shared list object is refilled in place, so the new adapter and the activity see
            // the same rows. An empty search result leaves the list blank.
            items.clear()
            items.addAll(found)
            adapter = IngredientAdapter(items, this@ListaProductosCompra)
            binding.rvListaProductos.adapter = adapter

            adapter.notifyDataSetChanged()
        }
        override fun onPreExecute() {
            super.onPreExecute()
        }
    }
    companion object {
        const val DEFAULT_VALUE = 0
    }



}
