/*
 * Edits one recipe. onCreate reads the session and database version from Preferencias, loads the
 * header and lines unless the id is "Nueva", and wires up the buttons. saveRecipe writes
 * receta_enc, then refreshIngredients recomputes the costs from receta_det joined with
 * ingredientes. When logged in, every save and every photo change sets updatePending and calls
 * applyUpdate, which sends the header and each line to the server as separate GET requests.
 * Several buttons and dialogs use listeners that receive this activity, so its state sits in
 * public @JvmField fields.
 */
package com.sytatec.costorecetas

import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.listeners.ActionClickListener
import app.listeners.DatabaseHelper
import app.listeners.DeleteRecipeIngredientListener
import app.listeners.EmptyDialogClickListener
import app.listeners.Ingredient
import app.listeners.RecetaClickListener
import app.listeners.ShowQuantityDialogListener
import com.applovin.impl.mediation.debugger.DialogClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import databinding.RecetasBinding
import formats.CurrencyFormats
import java.io.File
import java.io.IOException
import java.net.URL
import java.net.URLEncoder
import java.util.Locale

/**
 * Recipe editor: its name, margin and portions (receta_enc), the ingredients it uses with their
 * quantities (receta_det) and what it costs. The id "Nueva" means the recipe has no row yet; saving
 * creates it.
 */
class Recetas : AppCompatActivity(), IngredientAdapter.IngredienteClickListener {
    lateinit var binding: RecetasBinding
    @JvmField var recipeId = ""
    @JvmField var dbVersion = 0
    @JvmField var premium = "No"
    /**
     * Only "Si" turns on the server backup, in both saveRecipe and onActivityResult.
     */
    @JvmField var loggedIn = "No"
    /**
     * Sent as id_usuario in every backup request; empty when no user id has been saved.
     */
    @JvmField var userId = ""
    @JvmField val baseUrl = "https://backup.example/costorecetas/app/"
    /** The photo's address, or "" when the recipe has none. */
    @JvmField var photoUrl = ""
    /** The ingredient of the tapped row; the quantity dialog saves into its line. */
    @JvmField var ingredientId = ""
    @JvmField var quantity = ""
    /** applyUpdate sends the recipe to the server only while this is true, and clears it. */
    @JvmField var updatePending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecetasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        dbVersion = preferences.getInt("versionDb", 3)
        premium = preferences.getString("premium", "No").toString()
        userId = preferences.getString("id_usuario", "").toString()
        loggedIn = preferences.getString("logeado", "No").toString()
        supportActionBar!!.title = "Receta"
        binding.ingredientes.layoutManager = LinearLayoutManager(this)
        // A missing extra becomes the text "null", which is taken as an existing id, so the loads
        // run and find no row.
        recipeId = intent.getStringExtra("id_receta").toString()
        if (recipeId != "Nueva") {
            // The header is loaded first because refreshIngredients reads ganancia and porciones
            // from the fields that loadRecipe fills.
            loadRecipe(recipeId)
            refreshIngredients()
        }
        binding.btnGuardar.setOnClickListener { saveRecipe() }
        binding.btnIncluirIngrediente.setOnClickListener {
            // Ingredient lines need the recipe's id_receta, which a new recipe gets only on its
            // first save.
            if (recipeId == "Nueva") {
                Toast.makeText(this, "Primero crea la receta", Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent(this, Lista_Ingredientes_Receta::class.java)
                intent.putExtra("id_receta", recipeId)
                intent.putExtra("nombre_receta", binding.recipeName.text.toString())
                startActivity(intent)
            }
        }
        binding.btnPreparacion.setOnClickListener(RecetaClickListener(this, 3))
        binding.btnFoto.setOnClickListener(SharedActionListener(this, 5))
        binding.btnAddInventario.setOnClickListener {
            if (recipeId == "Nueva") {
                Toast.makeText(this, "Primero crea la receta", Toast.LENGTH_SHORT).show()
            } else {
                val dialog = AlertDialog.Builder(this)
                dialog.setTitle("Atencion " + getString(R.string.inventario))
                // The amount named in the message is the porciones field as typed at that moment,
                // not the saved value.
                dialog.setMessage("Estas seguro de Añadir la cantidad: " + binding.porciones.text + " al INVENTARIO de " +
                        binding.recipeName.text + "         NOTA: Automaticamente se descontara la cantidad que utiliza esta receta de cada ingrediente en el inventario")
                dialog.setPositiveButton(android.R.string.yes, DialogClickListener(this, 1))
                dialog.setNegativeButton(android.R.string.no, EmptyDialogClickListener())
                dialog.show()
            }
        }
        binding.btnBorrar.setOnClickListener(ActionClickListener(this, 2))
    }

    // Saves the name, margin and portions; a new recipe gets its row here and keeps its new id
    fun saveRecipe() {
        // Only the name is required; margin and portions are stored as typed, even when empty, and
        // refreshIngredients then uses 0% and 1 portion for them.
        if (binding.recipeName.text.toString().isEmpty()) {
            binding.recipeName.error = "Indique el nombre de la receta"
            return
        }
        val values = ContentValues()
        values.put("nombre_receta", binding.recipeName.text.toString())
        values.put("ganancia", binding.ganancia.text.toString())
        values.put("porciones", binding.porciones.text.toString())
        values.put("urlfoto", photoUrl)
        val db = DatabaseHelper(this, dbVersion).writableDatabase
        if (recipeId == "Nueva") {
            // insert returns the new row id, or -1 when the row could not be written, and that
            // number becomes recipeId, so later saves update the row instead of inserting again.
            recipeId = db.insert("receta_enc", null, values).toString()
        } else {
            // The whole header is rewritten, urlfoto included, from the fields and photoUrl.
            db.update("receta_enc", values, "id_receta=?", arrayOf(recipeId))
        }
        db.close()
        Toast.makeText(this, "Se guardaron los datos de la receta", Toast.LENGTH_SHORT).show()
        // Recomputes the totals with the values that were just saved.
        refreshIngredients()
        if (loggedIn == "Si") {
            // Sets the flag that applyUpdate requires, so a backup goes out once for this save.
            updatePending = true
            applyUpdate()
        }
    }

    // Shows the saved name, margin and portions of the recipe
    fun loadRecipe(id: String) {
        val db = DatabaseHelper(this, dbVersion).readableDatabase
        val cursor = db.rawQuery("select nombre_receta,ganancia,porciones,urlfoto from receta_enc where id_receta=?", arrayOf(id))
        if (cursor.moveToFirst()) {
            binding.recipeName.setText(cursor.getString(0))
            binding.ganancia.setText(cursor.getString(1))
            binding.porciones.setText(cursor.getString(2))
            // A null photo column becomes "", so photoUrl keeps its no-photo meaning.
            photoUrl = cursor.getString(3) ?: ""
        }
        db.close()
    }

    /**
     * Lists the recipe's ingredients with the cost of each line (quantity × precio_fraccionado) and
     * shows the cost, the sale price (cost plus ganancia %) and the price of one portion, as
     * Lista_Recetas computes them.
     */
    fun refreshIngredients() {
        val formato = CurrencyFormats.numberFormat(Locale.US, 2, 2)
        val items = ArrayList<Ingredient>()
        var costo = 0.0
        val db = DatabaseHelper(this, dbVersion).readableDatabase
        val lines = db.rawQuery(
            "select d.id_ingrediente,d.cantidad,i.nombre_ingrediente,i.unidad,i.precio_fraccionado,i.stock from receta_det d " +
                    "join ingredientes i on i.id_ingrediente=d.id_ingrediente where d.id_receta=? order by i.nombre_ingrediente asc",
            arrayOf(recipeId)
        )
        while (lines.moveToNext()) {
            // Line cost is the recipe quantity times the fractional price, e.g. 0.5 at 3.20 is
            // 1.60.
            val lineCost = lines.getDouble(1) * lines.getDouble(4)
            costo += lineCost
            // Ingredient fields are reused here: cantidad holds the recipe quantity and the price
            // slot holds the line cost, not the ingredient's package values.
            items.add(Ingredient(lines.getString(0), lines.getString(2), lines.getString(1), lines.getString(3),
                formato.format(lineCost), lines.getString(5) ?: ""))
        }
        db.close()
        // Margin and portions come from the screen fields, not from the database, so edits not yet
        // saved already count in these totals.
        val ganancia = binding.ganancia.text.toString().toDoubleOrNull() ?: 0.0
        val porciones = binding.porciones.text.toString().toDoubleOrNull() ?: 1.0
        // With a cost of 20, ganancia 30 and 4 portions, venta is 26.00 and one portion 6.50.
        val venta = costo + costo * (ganancia / 100)
        binding.costo.text = formato.format(costo)
        binding.total.text = formato.format(venta)
        binding.precioPorcion.text = formato.format(venta / porciones)
        binding.ingredientes.adapter = IngredientAdapter(items, this)
    }

    // A tapped line offers to change its quantity or to take it out of the recipe
    override fun onIngredienteClick(item: Ingredient) {
        ingredientId = item.id
        val dialog = AlertDialog.Builder(this)
        dialog.setTitle(item.nombre)
        dialog.setMessage("Cantidad: " + item.cantidad + " " + item.unidad)
        dialog.setPositiveButton("Cambiar cantidad", ShowQuantityDialogListener(this, item.nombre, item.id))
        // Both actions get recipeId and the ingredient id, which together identify this receta_det
        // line.
        dialog.setNegativeButton("Quitar de la receta", DeleteRecipeIngredientListener(this, recipeId, item.id))
        dialog.setNeutralButton("Cancelar", EmptyDialogClickListener())
        dialog.show()
    }

    // Sends the recipe and its ingredient lines to the server backup (respaldar.php)
    fun applyUpdate() {
        // saveRecipe and onActivityResult set the flag just before calling; the reads below run on
        // the main thread and only the sends run in the background.
        if (updatePending) {
            // Every value is URL-encoded so that spaces, & and accented names survive in the query
            // string; a null becomes empty.
            fun encode(value: String?) = URLEncoder.encode(value ?: "", "UTF-8")
            val db = DatabaseHelper(this, dbVersion).readableDatabase
            // Reads the saved row rather than the screen, so the server gets what was actually
            // written.
            val header = db.rawQuery("select nombre_receta,ganancia,porciones,costo,urlfoto from receta_enc where id_receta=?", arrayOf(recipeId))
            if (header.moveToFirst()) {
                // The steps go on one line, their line breaks as <br>
                val costo = (header.getString(3) ?: "").replace("\r\n", "<br>").replace("\n", "<br>").replace("\r", "<br>")
                // Each request is its own task; AsyncTask.execute runs them one after another on a
                // shared background thread, so the header is sent before the lines.
                HttpTask().execute(baseUrl + "respaldar.php?id_usuario=" + encode(userId) + "&tabla=receta_enc&id_receta=" + encode(recipeId) +
                        "&nombre_receta=" + encode(header.getString(0)) + "&ganancia=" + encode(header.getString(1)) +
                        "&porciones=" + encode(header.getString(2)) + "&costo=" + encode(costo) + "&urlfoto=" + encode(header.getString(4)))
            }
            // One request per ingredient line, so a recipe with 5 lines sends 6 requests in all.
            val lines = db.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta=?", arrayOf(recipeId))
            while (lines.moveToNext()) {
                HttpTask().execute(baseUrl + "respaldar.php?id_usuario=" + encode(userId) + "&tabla=receta_det&id_ingrediente=" +
                        encode(lines.getString(0)) + "&id_receta=" + encode(recipeId) + "&cantidad=" + encode(lines.getString(1)))
            }
            db.close()
            // Cleared once the requests are queued, so another send needs another save or photo
            // change.
            updatePending = false
        }
    }

    // The photo chosen in the photo dialog (request 111) is kept in the app's files and becomes the recipe's photo
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a returned Uri goes on; a cancelled pick brings no data.
        val picked = data?.data
        if (requestCode == 111 && resultCode == RESULT_OK && picked != null) {
            // The name carries the recipe id and the current time, so each pick makes a new file
            // instead of overwriting an earlier one.
            val file = File(filesDir, "receta_" + recipeId + "_" + System.currentTimeMillis() + ".jpg")
            // The picked content is copied into app storage, so the photo remains after the
            // picker's temporary access to the Uri ends.
            contentResolver.openInputStream(picked)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            photoUrl = Uri.fromFile(file).toString()
            val values = ContentValues()
            values.put("urlfoto", photoUrl)
            val db = DatabaseHelper(this, dbVersion).writableDatabase
            // The photo is saved at once, without pressing save; while the recipe is still "Nueva"
            // no row matches this update.
            db.update("receta_enc", values, "id_receta=?", arrayOf(recipeId))
            db.close()
            Toast.makeText(this, "Se guardo la foto de la receta", Toast.LENGTH_SHORT).show()
            if (loggedIn == "Si") {
                updatePending = true
                applyUpdate()
            }
        }
    }

    // Sends one request to the server; the reply is not used
    inner class HttpTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg urls: String): String {
            return try {
                // readText sends a GET and reads the whole reply into memory; any IOException is
                // turned into a fixed message string.
                URL(urls[0]).readText()
            } catch (e: IOException) {
                "No se puede recuperar la página web. La URL puede no ser válida."
            }
        }
    }
}
