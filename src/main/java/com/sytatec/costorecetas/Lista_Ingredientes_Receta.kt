/*
 * Lists the ingredients stored in the local SQLite table so the user can pick one and enter a
 * quantity for the recipe whose id and name come from the launching Intent. onCreate checks the
 * required views, builds the binding, reads preferences, sets up an adaptive banner and starts
 * LoadIngredientsTask. Both loading tasks read rows on a worker thread into their own list, then
 * refill the shared ingredientList and attach a new adapter on the main thread. Tapping a row
 * opens a quantity dialog. backupRecipe turns the recipe header row and each detail row into one
 * GET request, each sent by its own FetchUrlTask.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.DialogCantidadBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import bindings.IngredientListBinding
import app.listeners.AddRecipeClickListener
import app.listeners.DatabaseHelper
import app.listeners.Ingredient
import app.listeners.IngredienteClickHandler
import formats.CurrencyFormats
import androidx.viewbinding.ViewBindings

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * The activity is also the adapter's click listener, so every adapter built here sends row taps
 * back to onIngredienteClick.
 */
class Lista_Ingredientes_Receta : AppCompatActivity(), IngredientAdapter.IngredienteClickListener {

    /**
     * Built by hand in onCreate from views looked up by id, so it has to be assigned before any
     * task or listener touches it.
     */
    lateinit var binding: IngredientListBinding

    /**
     * Stays 0 until onCreate reads the stored value, and is passed to every DatabaseHelper created
     * here.
     */
    var dbVersion: Int = 0
    lateinit var adView: AdView
    /**
     * Filled from the Intent in onCreate and used as the bound argument of both backup queries.
     */
    var id_receta = ""
    var nombre_receta = ""
    /**
     * Set in onIngredienteClick before the quantity dialog opens.
     */
    var id_ingrediente_seleccionado = ""
    var nombre_ingrediente_seleccionado_texto = ""
    /**
     * One list owned by the activity; the tasks clear and refill it in onPostExecute, on the main
     * thread, and every adapter is built over it.
     */
    val ingredientList = ArrayList<Ingredient>()
    /**
     * Only the exact value "No" makes the quantity dialog request an ad.
     */
    var premium = "No"

    /**
     * Base path for backup requests; backupRecipe appends "respaldar.php" and a query string.
     */
    val full_url = "https://backup.example/costorecetas/app/"
    var ID_usuario = ""
    var logeado = ""
    /**
     * Created over the still-empty list when the activity is constructed, then replaced once
     * LoadIngredientsTask finishes.
     */
    var adapter = IngredientAdapter(ingredientList, this)

    companion object {
        // Descarga el contenido de la URL como texto
        fun fetchUrl(receta: Lista_Ingredientes_Receta, pageUrl: String?): String {
            // The call blocks, so it has to run off the main thread, which is why FetchUrlTask
            // calls it. Lines are joined with no separator, so a body of "a\nb" comes back as
            // "ab".
            var content = ""
            val url = URL(pageUrl)
            val conn = url.openConnection() as HttpURLConnection
            // Connection or read failures throw IOException, which FetchUrlTask catches.
            conn.connect()
            val inputStream = conn.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            while (line != null) {
                content += line
                line = reader.readLine()
            }
            inputStream.close()
            return content
        }
    }

    // Envía la receta y sus detalles al servidor de respaldo
    fun backupRecipe() {
        // Reads the header row from receta_enc and then every receta_det line for id_receta. Each
        // row becomes its own request, and execute() queues it on AsyncTask's serial executor, so
        // requests run one after another in the order built.
        val admin = DatabaseHelper(this, dbVersion)
        val db = admin.readableDatabase
        var costo: String
        var datos: String
        val cursor = db.rawQuery("select id_receta,nombre_receta,ganancia,porciones,costo,urlfoto from receta_enc where id_receta=?",
            arrayOf(id_receta))
        if (cursor.moveToFirst()) {
            do {
                try {
                    // Line breaks in the cost text become "<br>" so the value fits on one line.
                    // "\r\n" is replaced first so that "a\r\nb" gives "a<br>b" and not two tags.
                    costo = if (cursor.getString(4).toString().isNotEmpty()) {
                        cursor.getString(4).replace("\r\n", "<br>").replace("\n", "<br>")
                            .replace("\r", "<br>")
                    } else {
                        ""
                    }
                } catch (e: java.lang.NullPointerException) {
                    costo = ""
                }
                datos = full_url + "respaldar.php"
                // Text fields below are URL-encoded in UTF-8, so a name like "Pan dulce" is sent
                // as "Pan+dulce". The ids and the user id are appended as they are.
                datos += "?id_usuario=$ID_usuario"
                datos += "&tabla=receta_enc"
                datos += "&id_receta=" + cursor.getString(0)
                // A string template turns a null column into the text "null" before it is encoded.
                datos += "&nombre_receta=" + URLEncoder.encode("${cursor.getString(1)}", "UTF-8")
                datos += "&ganancia=" + URLEncoder.encode("${cursor.getString(2)}", "UTF-8")
                datos += "&porciones=" + URLEncoder.encode("${cursor.getString(3)}", "UTF-8")
                datos += "&costo=" + URLEncoder.encode(costo, "UTF-8")
                datos += "&urlfoto=" + URLEncoder.encode("${cursor.getString(5)}", "UTF-8")
                FetchUrlTask().execute(datos)
            } while (cursor.moveToNext())
        }
        cursor.close()

        // One request per ingredient line, carrying both ids and the quantity as stored.
        val cursor2 = db.rawQuery("select id_ingrediente,id_receta,cantidad from receta_det where id_receta=?",
            arrayOf(id_receta))
        if (cursor2.moveToFirst()) {
            do {
                datos = full_url + "respaldar.php"
                datos += "?id_usuario=$ID_usuario"
                datos += "&tabla=receta_det"
                datos += "&id_ingrediente=" + cursor2.getString(0)
                datos += "&id_receta=" + cursor2.getString(1)
                datos += "&cantidad=" + cursor2.getString(2)
                FetchUrlTask().execute(datos)
            } while (cursor2.moveToNext())
        }
        cursor2.close()
        // Closing is safe at this point because every request URL was already built as a plain
        // string.
        db.close()
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root's own layout parameters apply once it is passed to
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_lista_ingredientes_receta, null, false)

        // Cada vista requerida debe existir en el layout
        val recyclerView = ViewBindings.findChildViewById(view, R.id.RecyclerViewIngrediente) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.RecyclerViewIngrediente))
        val txtBuscar = ViewBindings.findChildViewById(view, R.id._Txt_Buscar_Ingrediente) as TextInputEditText?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id._Txt_Buscar_Ingrediente))
        val adContainer = ViewBindings.findChildViewById(view, R.id.ad_view_container) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ad_view_container))
        val btnBuscar = ViewBindings.findChildViewById(view, R.id.btnBusIngR) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnBusIngR))
        // This view is only checked for presence; it is not kept in the binding.
        ViewBindings.findChildViewById(view, R.id.textInputLayout2) as TextInputLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textInputLayout2))

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        val root = view as ConstraintLayout
        binding = IngredientListBinding(root, recyclerView, txtBuscar, adContainer, btnBuscar)
        setContentView(root)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Only the layout manager is set here; the adapter holding data is attached when a loading
        // task finishes.
        binding.RecyclerViewIngrediente.apply {
            this.layoutManager = layoutManager

        }
        val shared = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        // Falls back to version 3 when no version has been stored.
        dbVersion = shared.getInt("versionDb", 3)

        premium = shared.getString("premium", "No").toString()
        ID_usuario = shared.getString("id_usuario", "").toString()
        logeado = shared.getString("logeado", "No").toString()

        adView = AdView(this)
        binding.adViewContainer.addView(adView)
        adView.adUnitId = "ca-app-pub-0000000000000000/0000000000"

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // The container usually has width 0 before its first layout pass, so the screen width is
        // used instead. For example, 1080 px at density 2.75 gives an ad width of 392 dp.
        var adWidthPixels = binding.adViewContainer.width.toFloat()
        if (adWidthPixels == 0f) adWidthPixels = outMetrics.widthPixels.toFloat()
        val adWidth = (adWidthPixels / density).toInt()
        // The adaptive banner height is chosen by the SDK from this width in dp and the current
        // orientation.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth))
        adView.loadAd(AdRequest.Builder().build())

        // Throws if the theme provides no action bar.
        supportActionBar!!.setTitle("Añadir Ingredientes")
        // A missing extra becomes the text "null", because toString is called on a null String?.
        id_receta = intent.getStringExtra("id_receta").toString()
        nombre_receta = intent.getStringExtra("nombre_receta").toString()

        // Botón de búsqueda
        binding.btnBusIngR.setOnClickListener(AddRecipeClickListener(this, 1))
        // Arrancar hilo de carga
        LoadIngredientsTask().execute()
    }

    /**
     * The "new ingredient" item gets its icon in code; a null menu makes the !! on the item throw.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ingre, menu)
        val nuevoItem = menu?.findItem(R.id._MNuevoIngre)
        val icon = ContextCompat.getDrawable(this, R.drawable.nuevo_24)
        nuevoItem!!.setIcon(icon)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only the "new" item is handled, and it opens Ingredientes with id "Nuevo" and origin
     * "Lista_recetas". super is still called, and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id._MNuevoIngre) {
            val icon = ContextCompat.getDrawable(this, R.drawable.nuevo_24)
            item.setIcon(icon)
            Intent(this, Ingredientes::class.java).apply {
                putExtra("id_ingrediente", "Nuevo")
                putExtra("dedonde", "Lista_recetas")
                startActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onIngredienteClick(ingredient: Ingredient) {
        // The row id is stored first, before the dialog and its handlers are created.
        id_ingrediente_seleccionado = ingredient.id
        val nombreItem = ingredient.nombre
        val unidadItem = ingredient.unidad

        val layoutBinder = DialogCantidadBinding.a(LayoutInflater.from(this))

        // show() returns the dialog, which is kept so the cancel button and the handler can
        // receive it.
        val dialog = AlertDialog.Builder(this)
            .setTitle("Indique cuanto usara de: $nombreItem")
            .setView(layoutBinder.root as ConstraintLayout)
            .show()

        (layoutBinder.d as TextView).text = unidadItem

        // Any stored value other than "No" skips the dialog's ad request.
        if (premium == "No") {
            val adRequest = AdRequest.Builder().build()
            (layoutBinder.f as AdView).loadAd(adRequest)
        }

        (layoutBinder.b as Button).setOnClickListener(IngredienteClickHandler(this, layoutBinder, dialog, 1))
        (layoutBinder.c as Button).setOnClickListener { dialog.dismiss() }
    }

    // Carga los ingredientes cuyo nombre contiene el texto buscado
    inner class SearchIngredientsTask : android.os.AsyncTask<String, Void, String?>() {
        /**
         * Filled only on the worker thread; the shared list is left alone until onPostExecute
         * copies these rows in.
         */
        val found = ArrayList<Ingredient>()

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String?): String? {
            val formatoMoneda = CurrencyFormats.numberFormat(Locale.US, 2, 2)
            // The rows are gathered in the task's own list off the main thread; the shown list is
            // replaced with them in onPostExecute.

            val admin = DatabaseHelper(this@Lista_Ingredientes_Receta, dbVersion)
            val db = admin.writableDatabase

            // The search text is bound through "?" and wrapped in "%", so "har" matches "Harina",
            // because SQLite LIKE ignores ASCII case. An empty search becomes "%%" and matches
            // every row.
            val fila = db.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock " +
                    "from ingredientes where nombre_ingrediente like ?" +
                    " order by nombre_ingrediente asc", arrayOf("%${binding.txtBuscarIngrediente.text}%"))

            if (fila.moveToFirst()) {
                do {
                    val nombreItem = fila.getString(1)
                    val cantidadItem = fila.getString(2)
                    val unidadItem = fila.getString(3)
                    val rawPrecio = fila.getString(4).toDouble()
                    val precioItem = formatoMoneda.format(rawPrecio)

                    val rawStock = try {
                        if (fila.getString(5).isNotEmpty()) fila.getString(5).toDouble() else 0.0
                    } catch (e: RuntimeException) {
                        0.0
                    }

                    val formatStock = formatoMoneda.format(rawStock)

                    found.add(Ingredient(fila.getString(0), nombreItem, cantidadItem, unidadItem, precioItem, formatStock))
                } while (fila.moveToNext())
            } else {
                db.close()
            }

            return "ok"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Clearing and refilling happen on the main thread, so the RecyclerView never sees a
            // half-filled list.
            ingredientList.clear()
            ingredientList.addAll(found)
            // A new adapter over the same list is attached here; the adapter field is not
            // reassigned, unlike in LoadIngredientsTask.
            val nuevoAdapter = IngredientAdapter(ingredientList, this@Lista_Ingredientes_Receta)
            binding.RecyclerViewIngrediente.adapter = nuevoAdapter
            nuevoAdapter.notifyDataSetChanged()
        }
    }

    // Carga todos los ingredientes ordenados por nombre
    inner class LoadIngredientsTask : android.os.AsyncTask<String, Void, String?>() {
        /**
         * Same flow as SearchIngredientsTask but with no filter, and its results replace the
         * adapter field.
         */
        val found = ArrayList<Ingredient>()

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg args: String?): String? {
            val formatoMoneda = CurrencyFormats.numberFormat(Locale.US, 2, 2)

            val admin = DatabaseHelper(this@Lista_Ingredientes_Receta, dbVersion)
            val db = admin.writableDatabase

            // The query has no arguments, so every ingredient row is returned, sorted by name.
            val fila = db.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes order by nombre_ingrediente asc", null)

            if (fila.moveToFirst()) {
                do {
                    val nombreItem = fila.getString(1)
                    val cantidadItem = fila.getString(2)
                    val unidadItem = fila.getString(3)
                    val rawPrecio = fila.getString(4).toDouble()
                    val precioItem = formatoMoneda.format(rawPrecio)

                    // Same stock fallback as in the search: empty, null or unparsable values
                    // become 0.0.
                    val rawStock = try {
                        if (fila.getString(5).isNotEmpty()) fila.getString(5).toDouble() else 0.0
                    } catch (e: RuntimeException) {
                        0.0
                    }

                    val formatStock = formatoMoneda.format(rawStock)
                    found.add(Ingredient(fila.getString(0), nombreItem, cantidadItem, unidadItem, precioItem, formatStock))
                } while (fila.moveToNext())
            } else {
                db.close()
            }

            return "ok"
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            ingredientList.clear()
            ingredientList.addAll(found)
            // Reassigning the field keeps it pointing to the adapter that is actually attached.
            adapter = IngredientAdapter(ingredientList, this@Lista_Ingredientes_Receta)
            binding.RecyclerViewIngrediente.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    // Envía una petición de respaldo al servidor
    inner class FetchUrlTask : AsyncTask<String, Void, String>() {

        /**
         * Each task sends one URL, the first argument. Any IOException, which includes a malformed
         * URL, is turned into a fixed message instead of being thrown.
         */
        override fun doInBackground(vararg url: String): String {
            return try {
                fetchUrl(this@Lista_Ingredientes_Receta, url[0])
            } catch (e: IOException) {
                "No se puede recuperar la página web. La URL puede no ser válida."
            }
        }

        /**
         * The reply is discarded, so nothing on screen shows whether a backup request succeeded.
         */
        override fun onPostExecute(result: String) {}
    }

}
