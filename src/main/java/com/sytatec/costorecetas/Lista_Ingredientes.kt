/*
 * Shows rows of the ingredientes table in a list and queries it again by name when the search
 * button is pressed. LoadIngredientsTask refills the shared ingredientList off the main thread
 * with formatted price and stock strings, and its onPostExecute hands that list to a new
 * IngredientAdapter. Tapping a row passes the row's fields as extras to the Ingredientes editor;
 * the menu opens the same editor with the id "Nuevo".
 */
package com.sytatec.costorecetas

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners.DatabaseHelper
import app.listeners.Ingredient
import bindings.IngredientListBinding
import com.google.android.material.textfield.TextInputEditText
import formats.CurrencyFormats
import java.util.Locale

/**
 * Lists every ingredient with its package quantity and unit, price and stock, and filters them by
 * name. A row opens it in Ingredientes to be edited; the menu creates a new one.
 */
class Lista_Ingredientes : AppCompatActivity(), IngredientAdapter.IngredienteClickListener {

    lateinit var binding: IngredientListBinding
    /**
     * Read from preferences in onCreate, before any query opens DatabaseHelper with it; 3 when
     * nothing is stored.
     */
    var dbVersion: Int = 0
    /**
     * Shared by the background task and the adapter: each search clears and refills it, so a new
     * search replaces the previous results instead of adding to them.
     */
    val ingredientList = ArrayList<Ingredient>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_lista_ingredientes_receta, null, false)

        // Finds a child view of the inflated layout or fails with the id that is missing
        fun requiredView(id: Int): View = ViewBindings.findChildViewById(view, id) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The binding is built by hand from the inflated view, so a missing id fails here, at once
        // and with its resource name, rather than later when the view is used.
        binding = IngredientListBinding(
            view as ConstraintLayout,
            requiredView(R.id.RecyclerViewIngrediente) as RecyclerView,
            requiredView(R.id._Txt_Buscar_Ingrediente) as TextInputEditText,
            requiredView(R.id.ad_view_container) as FrameLayout,
            requiredView(R.id.btnBusIngR) as ImageView
        )
        setContentView(view)
        binding.RecyclerViewIngrediente.layoutManager = LinearLayoutManager(this)
        // Same preferences file and key as the other screens, so every screen opens the database
        // with the same version.
        dbVersion = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).getInt("versionDb", 3)
        supportActionBar!!.setTitle("Lista Ingredientes")
        // An empty search box lists every ingredient
        binding.btnBusIngR.setOnClickListener { LoadIngredientsTask().execute(binding.txtBuscarIngrediente.text.toString()) }
        // First load: the empty filter becomes "%%", which matches every non-null name.
        LoadIngredientsTask().execute("")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ingre, menu)
        // The !! requires menu_ingre to contain _MNuevoIngre; without it this line throws.
        menu?.findItem(R.id._MNuevoIngre)!!.setIcon(ContextCompat.getDrawable(this, R.drawable.nuevo_24))
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id._MNuevoIngre) {
            Intent(this, Ingredientes::class.java).apply {
                putExtra("id_ingrediente", "Nuevo")
                putExtra("dedonde", "Lista_ingredientes")
                startActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onIngredienteClick(item: Ingredient) {
        Intent(this, Ingredientes::class.java).apply {
            putExtra("id_ingrediente", item.id)
            putExtra("nombre_ingrediente", item.nombre)
            // The list groups thousands ("1,250.00"); the editor reads plain numbers
            putExtra("precio", item.precio.replace(",", ""))
            putExtra("cantidad", item.cantidad)
            putExtra("stockIngredientes", item.stock.replace(",", ""))
            putExtra("unidad", item.unidad)
            startActivity(this)
        }
    }

    // Carga los ingredientes cuyo nombre contiene el texto buscado
    inner class LoadIngredientsTask : AsyncTask<String, Void, String?>() {

        /**
         * Runs on a background thread; the database work stays off the main thread for that
         * reason.
         */
        override fun doInBackground(vararg args: String?): String? {
            val formatoMoneda = CurrencyFormats.numberFormat(Locale.US, 2, 2)
            ingredientList.clear()
            val db = DatabaseHelper(this@Lista_Ingredientes, dbVersion).writableDatabase
            val fila = db.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock " +
                    "from ingredientes where nombre_ingrediente like ? order by nombre_ingrediente asc", arrayOf("%${args[0]}%"))
            while (fila.moveToNext()) {
                val rawStock = try {
                    if (fila.getString(5).isNotEmpty()) fila.getString(5).toDouble() else 0.0
                } catch (e: RuntimeException) {
                    0.0
                }
                // Columns are read by their position in the select: id, name, package quantity and
                // unit as stored, then price and stock through formatoMoneda with two decimals,
                // e.g. 1250.5 shown as "1,250.50".
                ingredientList.add(Ingredient(fila.getString(0), fila.getString(1), fila.getString(2), fila.getString(3),
                    formatoMoneda.format(fila.getString(4).toDouble()), formatoMoneda.format(rawStock)))
            }
            fila.close()
            db.close()
            // The result string is never read; onPostExecute only rebuilds the adapter.
            return "ok"
        }

        override fun onPostExecute(result: String?) {
            // onPostExecute runs on the main thread, so the view may be touched here; a fresh
            // adapter per search keeps the list in step with ingredientList.
            binding.RecyclerViewIngrediente.adapter = IngredientAdapter(ingredientList, this@Lista_Ingredientes)
        }
    }
}
