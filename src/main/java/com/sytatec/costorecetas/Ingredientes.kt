/*
 * Shows a form for creating or editing one ingredient and can send that ingredient's stored row to
 * a server. onCreate checks each required view, builds the binding, reads intent extras and shared
 * preferences, and fills the form unless the id is "Nuevo". The spinner listener keeps the chosen
 * unit in selectedUnit, and the save and delete buttons get listener objects built with this
 * activity. backupIngredient runs only while pendingBackup is true. It reads the ingredient's row
 * from the local database, encodes the values into a query URL, and sends it on a PageFetchTask,
 * which calls fetchPage off the main thread; then it clears the flag.
 */
package com.sytatec.costorecetas

import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.listeners.SearchButtonListener
import app.listeners.DatabaseHelper
import app.listeners.MultiClickListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.IngredientesBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class Ingredientes : AppCompatActivity() {
    /**
     * Gate for backupIngredient: a backup only happens while this is true, and every call that
     * finds it true sets it back to false, even when no row matched.
     */
    @JvmField
    var pendingBackup = false
    /**
     * Schema version passed to DatabaseHelper; onCreate replaces it with the stored versionDb
     * preference, or 3 when none is stored.
     */
    @JvmField
    var dbVersion = DEFAULT_INT
    lateinit var binding: IngredientesBinding
    /**
     * Set by the spinner listener to the text of each selected unit.
     */
    @JvmField
    var selectedUnit = ""
    /**
     * Taken from the id_ingrediente extra through a string template, so a missing extra becomes
     * the text "null"; the literal "Nuevo" selects create mode, and any other value is the key
     * used in the backup query.
     */
    @JvmField
    var ingredientId = ""
    /**
     * Base for server scripts; backupIngredient appends respaldar.php and the encoded query to it.
     */
    @JvmField
    val baseUrl = "https://backend.example/costorecetas/app/"
    /**
     * Read from the id_usuario preference in onCreate and sent as the first query value of a
     * backup.
     */
    @JvmField
    var userId = ""
    @JvmField
    var loggedIn = "No"
    @JvmField
    var sourceScreen = "Lista_ingredientes"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_ingredientes, null, false)

        // Reports a view of the layout that could not be found
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Each lookup fails fast with missingView's NullPointerException when the view is absent;
        // only the views handed to the binding are kept.
        val btnEliminar = ViewBindings.findChildViewById(rootView, R.id._Btn_Eliminar_Ingrediente) as Button?
            ?: throw missingView(R.id._Btn_Eliminar_Ingrediente)
        val btnGuardar = ViewBindings.findChildViewById(rootView, R.id._Btn_Guardar) as Button?
            ?: throw missingView(R.id._Btn_Guardar)
        // These views are only checked for presence and then dropped; the binding does not hold
        // them.
        ViewBindings.findChildViewById(rootView, R.id._Layout_Cantidad_Ingrediente_Edicion) as TextInputLayout?
            ?: throw missingView(R.id._Layout_Cantidad_Ingrediente_Edicion)
        ViewBindings.findChildViewById(rootView, R.id._Layout_Nombre_Ingrediente_Edicion) as TextInputLayout?
            ?: throw missingView(R.id._Layout_Nombre_Ingrediente_Edicion)
        ViewBindings.findChildViewById(rootView, R.id._Layout_Precio_Ingrediente_Edicion) as TextInputLayout?
            ?: throw missingView(R.id._Layout_Precio_Ingrediente_Edicion)
        val spinnerUnidad = ViewBindings.findChildViewById(rootView, R.id._Spinner_Unidad_Ingrediente) as Spinner?
            ?: throw missingView(R.id._Spinner_Unidad_Ingrediente)
        val txtCantidad = ViewBindings.findChildViewById(rootView, R.id._Txt_Cantidad_Ingrediente) as TextInputEditText?
            ?: throw missingView(R.id._Txt_Cantidad_Ingrediente)
        val txtNombre = ViewBindings.findChildViewById(rootView, R.id._Txt_Nombre_Ingrediente) as TextInputEditText?
            ?: throw missingView(R.id._Txt_Nombre_Ingrediente)
        val txtPrecio = ViewBindings.findChildViewById(rootView, R.id._Txt_Precio_Ingrediente) as TextInputEditText?
            ?: throw missingView(R.id._Txt_Precio_Ingrediente)
        val txtStock = ViewBindings.findChildViewById(rootView, R.id.TxtStockIngrediente) as TextInputEditText?
            ?: throw missingView(R.id.TxtStockIngrediente)
        val adView = ViewBindings.findChildViewById(rootView, R.id.adView) as AdView?
            ?: throw missingView(R.id.adView)
        ViewBindings.findChildViewById(rootView, R.id.cardView) as CardView?
            ?: throw missingView(R.id.cardView)
        ViewBindings.findChildViewById(rootView, R.id.scrollView2) as ScrollView?
            ?: throw missingView(R.id.scrollView2)
        ViewBindings.findChildViewById(rootView, R.id.textInputLayout19) as TextInputLayout?
            ?: throw missingView(R.id.textInputLayout19)
        // Positional constructor, so the argument order must match IngredientesBinding's
        // parameters.
        binding = IngredientesBinding(
            rootView as ConstraintLayout, btnEliminar, btnGuardar, spinnerUnidad,
            txtCantidad, txtNombre, txtPrecio, txtStock, adView
        )
        val view = binding.root
        setContentView(view)
        ingredientId = "${intent.getStringExtra("id_ingrediente")}"
        sourceScreen = "${intent.getStringExtra("dedonde")}"
        val preferences = getSharedPreferences("Preferencias", MODE_PRIVATE)
        dbVersion = preferences.getInt("versionDb", 3)
        userId = "${preferences.getString("id_usuario", "")}"
        loggedIn = "${preferences.getString("logeado", "No")}"
        preferences.getString("premium", "No")

        val adRequest = AdRequest.Builder().build()
        val bannerView = binding.adView
        bannerView.loadAd(adRequest)

        val units = arrayOf("Gramos", "Mililitros", "Pieza", "Centimetros", "Libras", "Onzas")
        val spinnerUnitAdapter =
            ArrayAdapter(this, android.R.layout.simple_spinner_item, units)
        spinnerUnitAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        val binding1 = binding
        binding1.spinnerUnidad.adapter = spinnerUnitAdapter

        // "Nuevo" leaves the fields empty; any other id fills them from the extras and relabels
        // the save button "Editar".
        if (ingredientId == "Nuevo") {
            supportActionBar!!.setTitle("Crear Ingrediente")
        } else {
            val nombre = "${intent.getStringExtra("nombre_ingrediente")}"
            binding.nombre.setText(nombre)
            val precio = "${intent.getStringExtra("precio")}"
            binding.precio.setText(precio)
            val cantidad = "${intent.getStringExtra("cantidad")}"
            binding.cantidad.setText(cantidad)
            val stock = "${intent.getStringExtra("stockIngredientes")}"
            binding.stock.setText(stock)
            val unidad = "${intent.getStringExtra("unidad")}"
            // getPosition matches the unit text exactly against units, e.g. "Pieza" gives 2.
            val spinnerPosition = spinnerUnitAdapter.getPosition(unidad)
            binding.spinnerUnidad.setSelection(spinnerPosition)
            val binding2 = binding
            binding2.btnGuardar.text = "Editar"
            supportActionBar!!.setTitle("Editar Ingrediente")
        }
        binding.spinnerUnidad!!.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                    selectedUnit = parent.getItemAtPosition(position).toString()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            }
        // Both buttons get listener objects created with this activity and 0 as the second
        // argument.
        val btnGuardarListener = SearchButtonListener(this, 0)
        binding.btnGuardar.setOnClickListener(btnGuardarListener)
        val btnEliminarListener = MultiClickListener(this, 0)
        binding.btnEliminar.setOnClickListener(btnEliminarListener)
    }

    /**
     * Reads id, name, quantity, unit, price and fractional price for ingredientId, then fires one
     * request with those values.
     */
    fun backupIngredient() {

        if (pendingBackup) {
            val dbQueries = DatabaseHelper(this, dbVersion)
            val db = dbQueries.readableDatabase
            var price: String
            // The id is passed as a bound argument, so the query text stays fixed whatever the id
            // contains.
            val cursor = db.rawQuery(
                "select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,precio_fraccionado from ingredientes where " +
                        "id_ingrediente=?",
                arrayOf(ingredientId)
            )
            // With no matching row, nothing is sent, but the cursor and database are still closed
            // and the flag still cleared.
            if (cursor.moveToFirst()) {
                // An empty price column is sent as "0" rather than an empty value.
                price = try {
                    if (cursor.getString(4).toString().isNotEmpty()) {
                        cursor.getString(4).toString()
                    } else "0"
                } catch (e: NullPointerException) {
                    "0"
                }
                // Query values are encoded so that characters such as '&' or spaces reach the server intact
                fun encode(value: String?) = URLEncoder.encode(value.toString(), "UTF-8")
                // With userId "7" and ingredientId "12", the URL begins
                // respaldar.php?id_usuario=7&tabla=ingredientes&id_ingrediente=12 and goes on with
                // name, quantity, unit, price and fractional price.
                val url = baseUrl + "respaldar.php?id_usuario=" + encode(userId) + "&tabla=" + "ingredientes" + "&id_ingrediente=" + encode(ingredientId) +
                        "&nombre_ingrediente=" + encode(cursor.getString(1)) +
                        "&cantidad=" + encode(cursor.getString(2)) +
                        "&unidad=" + encode(cursor.getString(3)) +
                        "&precio=" + encode(price) + "&precio_fraccionado=" + encode(cursor.getString(5))

                // Network access runs on the task's background thread; this method returns at once
                // without waiting for the reply.
                PageFetchTask().execute(url)
            }
            cursor.close()
            db.close()
            pendingBackup = false
        }

    }

    /**
     * Downloads one URL in the background; the reply is not used, since onPostExecute is empty.
     */
    inner class PageFetchTask : AsyncTask<String?, Void?, String>() {
        override fun doInBackground(vararg urls: String?): String {
            // Returned unchanged when fetchPage throws an IOException.
            var page = "No se puede recuperar la página web. La URL puede no ser válida."
            try {
                page = fetchPage(this@Ingredientes, urls[0])
            } catch (e: IOException) {
            }
            return page
        }

        override fun onPostExecute(page: String) {}
    }

    companion object {
        const val DEFAULT_INT = 0

        @Throws(IOException::class)
        fun fetchPage(ingredientes: Ingredientes, pageURL: String?): String {
            var page = ""
            val url = URL(pageURL)
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val inputStream = urlConnection.inputStream
            val reader = BufferedReader(
                InputStreamReader(inputStream)
            )
            var data = reader.readLine()
            while (data != null) {
                page += data
                data = reader.readLine()
            }
            inputStream.close()
            return page
        }
    }
}
