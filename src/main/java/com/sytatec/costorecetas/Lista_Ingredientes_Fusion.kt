/*
 * Shows the ingredients stored in the local database in a list and, when a row is tapped, opens a
 * dialog asking for a quantity of that ingredient. onCreate inflates the layout, checks that five
 * required views exist, loads a banner ad, reads the database version from preferences and starts
 * LoadIngredientsTask. Both inner tasks query the ingredientes table in doInBackground into their
 * own list. In onPostExecute they move those rows into the shared ingredients list and attach a
 * new adapter. The activity is the adapter's click listener, so a tap reaches onIngredienteClick,
 * which records the chosen id and wires the dialog's two buttons to listeners.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.SearchButtonListener
import app.listeners.DatabaseHelper
import app.listeners.Ingredient
import app.listeners.FusionIngredientSaveListener
import com.google.android.gms.ads.AdRequest
import formats.CurrencyFormats
import androidx.viewbinding.ViewBindings
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import com.google.android.gms.ads.AdView
import databinding.ActivityListaIngredientesFusionBinding
import databinding.DialogCantidadBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale

/**
 * Implements the adapter's click callback so that each IngredientAdapter built here can take this
 * activity as its listener.
 */
class Lista_Ingredientes_Fusion : AppCompatActivity(), IngredientAdapter.IngredienteClickListener {

    /**
     * Schema version passed to DatabaseHelper by both tasks; it stays 0 until onCreate reads it
     * from preferences, which happens before the first task starts.
     */
    var dbVersion = 0
    // Vistas del layout activity_lista_ingredientes_fusion
    lateinit var binding: ActivityListaIngredientesFusionBinding
    var id_receta_fusion = ""
    /**
     * The one list every adapter is built over; only the tasks' onPostExecute, on the main thread,
     * clears and refills it.
     */
    val ingredients: ArrayList<Ingredient> = ArrayList()
    var nombre_receta = ""
    /**
     * Id of the row last tapped, overwritten on each tap before its dialog opens.
     */
    var selectedIngredientId = ""
    var lastQuery = ""

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_lista_ingredientes_fusion, null, false)
        // Se buscan las vistas requeridas; si falta alguna se informa su ID
        var missingId = R.id._Txt_Buscar_Ingredientes_Fusion
        val searchText = ViewBindings.findChildViewById(view, R.id._Txt_Buscar_Ingredientes_Fusion) as TextInputEditText?
        if (searchText != null) {
            // Example: with the search field present but adView10 absent, missingId ends as
            // R.id.adView10, the later lookups are skipped, and the exception message carries that
            // resource name.
            missingId = R.id.adView10
            val adView = ViewBindings.findChildViewById(view, R.id.adView10) as AdView?
            if (adView != null) {
                missingId = R.id.btnBusIngF
                val searchButton = ViewBindings.findChildViewById(view, R.id.btnBusIngF) as ImageView?
                if (searchButton != null) {
                    missingId = R.id.recyclerViewIngredientesFusion
                    val recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerViewIngredientesFusion) as RecyclerView?
                    if (recyclerView != null) {
                        missingId = R.id.textInputLayout489
                        val searchLayout = ViewBindings.findChildViewById(view, R.id.textInputLayout489) as TextInputLayout?
                        if (searchLayout != null) {
                            // Reached only when all five lookups returned views; the constructor
                            // takes them in its own argument order, not the order they were found.
                            binding = ActivityListaIngredientesFusionBinding(searchButton, view as ConstraintLayout, recyclerView, adView, searchText, searchLayout)
                            setContentView(binding.a as ConstraintLayout)
                            val adRequest = AdRequest.Builder().build()
                            (binding.c as AdView).loadAd(adRequest)

                            // Configuración del RecyclerView
                            (binding.e as RecyclerView).layoutManager = LinearLayoutManager(this)
                            val sharedPreferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
                            // Falls back to 7 when no version was saved; this must run before
                            // LoadIngredientsTask starts, since its doInBackground reads
                            // dbVersion.
                            dbVersion = sharedPreferences.getInt("versionDb", 7)
                            sharedPreferences.getString("premium", "No")
                            // Establecer el título personalizado en la ActionBar
                            val actionBar = supportActionBar
                            // The !! throws if the activity has no support action bar.
                            actionBar!!.title = "Lista Ingredientes para Fusion"

                            // Cargar la lista inicial de ingredientes
                            LoadIngredientsTask().execute()
                            // getStringExtra gives null when the extra is missing, and Kotlin's
                            // toString on null yields the text "null", so these fields never hold
                            // null.
                            id_receta_fusion = intent.getStringExtra("id_receta_fusion").toString()
                            nombre_receta = intent.getStringExtra("nombre_receta").toString()

                            // Configurar el TextWatcher del campo de búsqueda
                            (binding.b as TextInputEditText).addTextChangedListener(SearchTextWatcher())

                            (binding.d as ImageView).setOnClickListener(SearchButtonListener(this, 1))
                            // Returning here skips the throw below, which is reached only when
                            // some lookup came back null.
                            return
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Every callback is empty, so typing alone does not refresh the list.
     */
    class SearchTextWatcher :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * Same row mapping as LoadIngredientsTask, but keeps only ingredients whose name contains the
     * search field's text.
     */
    inner class SearchIngredientsTask : AsyncTask<String?,Void?,String?>() {
        // Filled in the background; the shown list takes these rows in onPostExecute.
        val found = ArrayList<Ingredient>()
        override fun onPreExecute() {
            super.onPreExecute()
        }
        override fun doInBackground(vararg s: String?): String {
            val formato = CurrencyFormats.numberFormat(Locale.US, 2, 2)
            // Both tasks replace the shown list in onPostExecute; otherwise repeated searches
            // would append to the previous results.
            val dbHandler = DatabaseHelper(this@Lista_Ingredientes_Fusion, dbVersion)
            val db = dbHandler.writableDatabase
            // The text is bound through ? rather than pasted into the SQL, and wrapped in % on
            // both sides: "har" becomes "%har%" and matches "Harina", since SQLite's LIKE ignores
            // ASCII case. An empty field gives "%%", which matches every non-null name.
            val cursor: Cursor = db.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes where nombre_ingrediente like ? order by nombre_ingrediente asc", arrayOf("%" + (binding.b as TextInputEditText).text + "%"))
            if (cursor.moveToFirst()) {
                do {
                    var stock = 0.0
                    try {
                        if (cursor.getString(5).toString() != "") {
                            stock = cursor.getString(5).toDouble()
                        }
                    } catch (ignored: RuntimeException) {
                    }
                    // Arguments follow the select's column order: id, name, quantity, unit, price,
                    // stock. Price is parsed outside the try, so a non-numeric or null price
                    // throws out of doInBackground.
                    found.add(Ingredient(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),formato.format(cursor.getString(4).toDouble()),formato.format(stock)))
                } while (cursor.moveToNext())
            }
            // Closed after the loop has copied every row into found; nothing later reads the
            // cursor.
            cursor.close()
            db.close()

            return "ok"
        }

        /**
         * Runs on the main thread, so changing the shared list and the RecyclerView is allowed
         * here; a new adapter over the same list is attached each time.
         */
        override fun onPostExecute(s: String?) {
            super.onPostExecute(s)
            ingredients.clear()
            ingredients.addAll(found)
            val adapter = IngredientAdapter(ingredients, this@Lista_Ingredientes_Fusion)
            (binding.e as RecyclerView).adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }
    /**
     * Loads every ingredient sorted by name; started from onCreate.
     */
    inner class LoadIngredientsTask :
        AsyncTask<String?, Void?, String?>() {
        // Filled in the background; the shown list takes these rows in onPostExecute.
        val found = ArrayList<Ingredient>()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String?): String? {
            val formato = CurrencyFormats.numberFormat(Locale.US, 2, 2)
            val dbHandler = DatabaseHelper(this@Lista_Ingredientes_Fusion, dbVersion)
            val db = dbHandler.writableDatabase
            val cursor: Cursor = db.rawQuery(
                "select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes order by nombre_ingrediente asc",
                null
            )
            // moveToFirst is false on an empty table, so the loop is skipped, found stays empty
            // and onPostExecute leaves the shown list empty.
            if (cursor.moveToFirst()) {
                do {
                    var stock = 0.0
                    try {
                        if (cursor.getString(5).toString() != "") {
                            stock = cursor.getString(5).toDouble()
                        }
                    } catch (ignored: RuntimeException) {
                    }
                    found.add(Ingredient(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),formato.format(cursor.getString(4).toDouble()),formato.format(stock)))
                } while (cursor.moveToNext())
            }
            cursor.close()
            db.close()
            return "ok"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            ingredients.clear()
            ingredients.addAll(found)
            val adapter = IngredientAdapter(ingredients, this@Lista_Ingredientes_Fusion)
            (binding.e as RecyclerView).adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * The adapter calls this on a row tap; it records the id, then shows a quantity dialog
     * labelled with the ingredient's unit.
     */
    override fun onIngredienteClick(ingredient: Ingredient) {
        selectedIngredientId = ingredient.id
        val ingredientName = ingredient.nombre
        val ingredientUnit = ingredient.unidad
        // This local binding shadows the activity's binding field, so every binding reference
        // below in this method refers to the dialog's views.
        val binding: DialogCantidadBinding = DialogCantidadBinding.a(LayoutInflater.from(this))
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
            .setTitle("Indique la cantidad de: $ingredientName")
        dialogBuilder.setView(binding.root as ConstraintLayout)
        // show() returns the dialog already visible; the unit text, ad and button listeners are
        // set afterward on the same views.
        val dialog = dialogBuilder.show()
        (binding.d as TextView).text = ingredientUnit

        val adRequest = AdRequest.Builder().build()
        (binding.f as AdView).loadAd(adRequest)

        (binding.b as Button).setOnClickListener(FusionIngredientSaveListener(this, binding, dialog))
        (binding.c as Button).setOnClickListener(SharedActionListener(dialog, 4))
    }
}
