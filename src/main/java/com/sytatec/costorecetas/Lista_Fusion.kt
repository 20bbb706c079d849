/*
 * Shows the fusion recipes stored in the local SQLite database with their computed cost and sale
 * price, and opens Fusion_Recetas to create or edit one. onCreate checks the required views,
 * builds the binding, reads the database version from preferences and starts RecipeLoadTask, while
 * the search button starts RecipeSearchTask with the typed text. Both tasks compute each fusion's
 * totals on a background thread into their own found list. Then, on the main thread, they replace
 * the shared recipes list and attach a fresh FusionListAdapter to the RecyclerView. Row taps come
 * back through onFusionClick, which passes the chosen id to Fusion_Recetas.
 */
package com.sytatec.costorecetas

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.listeners.DatabaseHelper
import app.listeners.FusionItem
import databinding.ListaFusionBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * Acts as the adapter's click listener, so each row tap lands in onFusionClick.
 */
class Lista_Fusion : AppCompatActivity(), FusionListAdapter.FusionClickListener {

    /**
     * Assigned only after every required view is found in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListaFusionBinding
    
    /**
     * The same list object is handed to each adapter; only onPostExecute on the main thread clears
     * and refills it.
     */
    val recipes = ArrayList<FusionItem>()
    /**
     * Holds the id of the last tapped row and stays empty until a row is tapped.
     */
    var selectedRecipeId = ""
    /**
     * Passed to DatabaseHelper by both tasks; it is set from preferences in onCreate before any
     * task starts.
     */
    var dbVersion = 0

    companion object {
        /**
         * Passed as the mode argument of getSharedPreferences.
         */
        const val DEFAULT_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, so the view is attached only through setContentView below.
        val view = layoutInflater.inflate(R.layout.activity_lista_fusion, null, false)

        // Enlace de las vistas del layout; si falta una vista requerida se informa su id
        var missingId = R.id._Txt_Buscar_Fusiones
        // missingId is moved forward just before each lookup, so when a lookup returns null it
        // still names that view in the exception.
        val txtBuscarFusiones = view.findViewById<TextInputEditText>(R.id._Txt_Buscar_Fusiones)
        if (txtBuscarFusiones != null) {
            missingId = R.id.adView
            val adView = view.findViewById<AdView>(R.id.adView)
            if (adView != null) {
                missingId = R.id.btnBusLisFuc
                val btnBusLisFuc = view.findViewById<Button>(R.id.btnBusLisFuc)
                if (btnBusLisFuc != null) {
                    missingId = R.id.floatingActionButton
                    val floatingActionButton = view.findViewById<FloatingActionButton>(R.id.floatingActionButton)
                    if (floatingActionButton != null) {
                        missingId = R.id.recyclerView
                        // The RecyclerView and textInputLayout6 are only checked here; the
                        // RecyclerView is looked up again by id in each onPostExecute.
                        if (view.findViewById<RecyclerView>(R.id.recyclerView) != null) {
                            missingId = R.id.textInputLayout6
                            if (view.findViewById<TextInputLayout>(R.id.textInputLayout6) != null) {
                                // The binding is built from the views already found, so later code
                                // reads these fields instead of repeating lookups.
                                binding = ListaFusionBinding(
                                    view as ConstraintLayout,
                                    txtBuscarFusiones,
                                    adView,
                                    btnBusLisFuc,
                                    floatingActionButton
                                )
                                setContentView(binding.root)

                                // When versionDb is absent the value 5 is used, and whichever
                                // value results is what both tasks give DatabaseHelper.
                                val preferences = getSharedPreferences("Preferencias", DEFAULT_FLAG)
                                dbVersion = preferences.getInt("versionDb", 5)

                                setupAds(preferences)
                                // supportActionBar!! throws if the activity's theme provides no
                                // action bar, so this call depends on that theme and runs after
                                // setContentView.
                                setupToolbar()

                                // Cargar lista inicial
                                RecipeLoadTask().execute()

                                // Listeners
                                binding.floatingActionButton.setOnClickListener {
                                    // "Nueva" opens Fusion_Recetas for a fusion with no header yet.
                                    startActivity(Intent(this, Fusion_Recetas::class.java).putExtra("id_receta_fusion", "Nueva"))
                                }
                                // The keyboard is hidden first using the button's window token;
                                // the search then reads the text field during its background step.
                                binding.btnBusLisFuc.setOnClickListener {
                                    hideKeyboard(it)
                                    RecipeSearchTask().execute()
                                }
                                // Returning here skips the exception below, which is reached only
                                // when some lookup found no view.
                                return
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    
    /**
     * Builds a default AdRequest and loads it into the banner bound as adView.
     */
    private fun setupAds(preferences: SharedPreferences) {
        preferences.getString("premium", "No")
        // Cargar anuncio con AdRequest
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)
    }

    
    private fun setupToolbar() {
        supportActionBar!!.title = "Lista Recetas fusion"
    }

    /**
     * Stores the tapped id and opens Fusion_Recetas for it; with FLAG_ACTIVITY_CLEAR_TOP, if
     * Fusion_Recetas is already in the task, the activities above it are finished rather than a
     * further copy being stacked on top.
     */
    override fun onFusionClick(item: FusionItem) {
        selectedRecipeId = item.id
        val intent = Intent(this, Fusion_Recetas::class.java).apply {
            putExtra("id_receta_fusion", selectedRecipeId)
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(intent)
    }
    

    
    /**
     * Any view attached to this window works, since only its window token is used; no flags are
     * passed to the hide call.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // Tarea para cargar todas las recetas (sin filtro)
    inner class RecipeLoadTask : AsyncTask<String, Void, String>() {
        // Filled in the background; the shown list takes these rows in onPostExecute.
        val found = ArrayList<FusionItem>()
         /**
          * Runs on the main thread before doInBackground, so the toast appears as loading starts.
          */
         override fun onPreExecute() {
            super.onPreExecute()
            Toast.makeText(applicationContext, "Cargando...", Toast.LENGTH_SHORT).show()
        }
        override fun doInBackground(vararg urls: String?): String {
            var result = "error"
            try {
                // The shown list is replaced in onPostExecute so it holds only this run's rows; a
                // query with no rows leaves it empty.
                val dbHelper = DatabaseHelper(this@Lista_Fusion, dbVersion)
                val db = dbHelper.writableDatabase
                
                
                // Rows arrive sorted by nombre, so found and the shown list keep that order.
                val sql = "select id_receta_fusion,nombre,ganancia,porciones from receta_fusion_enc order by nombre asc"
                
                val cursor = db.rawQuery(sql, null)
                // An empty receta_fusion_enc leaves found empty and still reaches result = "ok".
                if (cursor.moveToFirst()) {
                    // Una receta o un ingrediente que falta no cuesta nada
                    var precioIngExtra = 0.0
                    // rendimiento and precioIngExtra are reassigned for every row before use, so
                    // no value carries over between fusions.
                    var rendimiento = 0.0
                    do {
                        val id = cursor.getString(0)
                        val name = cursor.getString(1)
                        // ganancia is read as text; a null or non-numeric value throws here, the
                        // catch below ends the whole loop, and later fusions are not added.
                        val addPercentage = cursor.getString(2).toDouble()

                        // Worked example: a sub-recipe whose ingredients cost 12.00 over 4
                        // portions, used 2 times, adds 12 / 4 * 2 = 6.00; one extra of 3 units at
                        // 0.50 adds 1.50, so costoTotal is 7.50.
                        var costoTotal = 0.0

                        // Subrecetas de la fusion
                        val recipeCursor = dbHelper.readableDatabase.rawQuery("select id_receta,cantidad from receta_fusion_det where id_receta_fusion='$id'", null)
                        if (recipeCursor.moveToFirst()) {
                            do {
                                val recipeId = recipeCursor.getString(0)
                                val cantidad2 = recipeCursor.getString(1)

                                // A null or empty cantidad counts as one unit of the sub-recipe.
                                val quantity = if (cantidad2.isNullOrEmpty()) {
                                    1.0
                                } else {
                                    recipeCursor.getDouble(1)
                                }

                                val cursor1 = dbHelper.writableDatabase.rawQuery(
                                    "select nombre_receta,porciones from receta_enc where id_receta='$recipeId'", null
                                )
                                if (cursor1.moveToFirst()) {
                                    cursor1.getString(0)
                                    // porciones becomes the divisor that turns the sub-recipe's
                                    // total ingredient cost into a per-portion cost.
                                    rendimiento = cursor1.getDouble(1)
                                } else {
                                    // A deleted sub-recipe counts as one portion (it adds nothing)
                                    rendimiento = 1.0
                                }
                                cursor1.close()

                                // Calcular costo base de subreceta
                                var costoTotalSubReceta = 0.0

                                val dbDetRec = dbHelper.readableDatabase
                                val cursorIng = dbDetRec.rawQuery(
                                    "select id_ingrediente,cantidad from receta_det where id_receta='$recipeId'", null
                                )
                                if (cursorIng.moveToFirst()) {
                                    do {
                                        // Each ingredient line costs its cantidad times
                                        // precio_fraccionado, which is column 1 of the query
                                        // below.
                                        val cantIng = cursorIng.getDouble(1)
                                        val dbIng = dbHelper.readableDatabase
                                        val cIng = dbIng.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='${cursorIng.getString(0)}' ", null)
                                        // An ingredient id missing from ingredientes adds nothing
                                        // to the sub-recipe total.
                                        if (cIng.moveToFirst()) {
                                            costoTotalSubReceta += (cantIng * cIng.getDouble(1))
                                        }
                                        cIng.close()
                                    } while (cursorIng.moveToNext())
                                }
                                cursorIng.close()

                                // Costo por unidad de rendimiento en sub-receta
                                costoTotal += (costoTotalSubReceta / rendimiento * quantity)

                            } while (recipeCursor.moveToNext())
                        }

                        // Ingredientes extra en la Fusion
                        val sqlExtras = "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='$id'"
                        val cursorExtras = dbHelper.writableDatabase.rawQuery(sqlExtras, null)

                        if (cursorExtras.moveToFirst()) {
                            do {
                                val idIng = cursorExtras.getString(0)
                                // Extra ingredients are priced as cantidad times
                                // precio_fraccionado, with no division by portions.
                                val cant = cursorExtras.getDouble(1)

                                val db1 = dbHelper.readableDatabase
                                val c2 = db1.rawQuery("select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='$idIng'", null)
                                if (c2.moveToFirst()) {
                                    precioIngExtra = c2.getDouble(2)
                                } else {
                                    precioIngExtra = 0.0
                                }
                                costoTotal += (cant * precioIngExtra)
                                c2.close()

                            } while (cursorExtras.moveToNext())
                        }

                        // Sale price is cost plus addPercentage percent: with costoTotal 7.50 and
                        // ganancia 30, 0.30 * 7.50 + 7.50 = 9.75.
                        val precioVenta = addPercentage / 100 * costoTotal + costoTotal

                        // Locale.US fixes the separators, so 1234.5 is shown as 1,234.50 whatever
                        // the device language.
                        val formatter = NumberFormat.getNumberInstance(Locale.US)
                        formatter.maximumFractionDigits = 2
                        formatter.minimumFractionDigits = 2

                        val costoStr = formatter.format(costoTotal)
                        val ventaStr = formatter.format(precioVenta)

                        // The item carries formatted strings, not numbers, for the adapter to
                        // display.
                        found.add(FusionItem(id, name, costoStr, ventaStr))

                    } while (cursor.moveToNext())
                }
                // Reached only when every fusion was processed without throwing; result becomes
                // "ok" only after that.
                db.close()
                result = "ok"
            } catch (e: Throwable) {
            }
            return result
        }
        
        /**
         * The result string is not checked, so the list shows whatever rows were found when the
         * task stopped, including a partial list after an error.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Clearing and refilling the list the adapter receives keeps recipes equal to this
            // run's rows.
            recipes.clear()
            recipes.addAll(found)
             val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            // A new layout manager and adapter are attached on every run, replacing those of any
            // earlier load or search.
            recyclerView.layoutManager = LinearLayoutManager(this@Lista_Fusion)
            val adapter = FusionListAdapter(recipes, this@Lista_Fusion)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    // Tarea buscador por nombre
    inner class RecipeSearchTask : AsyncTask<String, Void, String>() {
        // Filled in the background; the shown list takes these rows in onPostExecute.
        val found = ArrayList<FusionItem>()
        /**
         * Unlike the load task, no toast is shown before searching.
         */
        override fun onPreExecute() {
            super.onPreExecute()
        }
        
        override fun doInBackground(vararg urls: String?): String {
            var result = "error"
            try {
               // The search results replace the previous list in onPostExecute instead of being
               // appended to it.
               val dbHelper = DatabaseHelper(this@Lista_Fusion, dbVersion)
               val db = dbHelper.writableDatabase
               
               // Filtro de búsqueda SQL
               val sql = "select id_receta_fusion,nombre,ganancia,porciones from receta_fusion_enc where nombre like ? order by nombre asc"
               
               // The typed text is a bound argument wrapped in %, so "pan" becomes %pan% and
               // matches "Empanada"; SQLite LIKE ignores ASCII case, an empty box matches every
               // non-null name, and a typed % or _ acts as a wildcard.
               val cursor = db.rawQuery(sql, arrayOf("%${binding.txtBuscarFusiones.text}%"))
               if (cursor.moveToFirst()) {
                   // Una receta o un ingrediente que falta no cuesta nada
                   var precioIngrediente = 0.0
                   var porciones = 0.0
                   do {
                       val id = cursor.getString(0)
                       val name = cursor.getString(1)
                       // As in the load task, a null or non-numeric ganancia throws and the catch
                       // ends the search loop.
                       val addPercentage = cursor.getString(2).toDouble()
                       
                       var costoTotal = 0.0
                       
                       // 1. Calcular subrecetas
                       val consDet = "select id_receta,cantidad from receta_fusion_det where id_receta_fusion='$id'"
                       val cursorRec = dbHelper.readableDatabase.rawQuery(consDet, null)
                       
                       if (cursorRec.moveToFirst()) {
                           do {
                               val recId = cursorRec.getString(0)
                               val cant = cursorRec.getString(1).let { if (it.isNullOrEmpty()) 1.0 else cursorRec.getDouble(1) } // Ojo con cantidad null
                               
                               // Info receta base
                               val consReceta = "select nombre_receta,porciones from receta_enc where id_receta='$recId'"
                               val cursorReceta = dbHelper.writableDatabase.rawQuery(consReceta, null)
                               if(cursorReceta.moveToFirst()) {
                                   cursorReceta.getString(0)
                                   // A porciones of 0 is not rejected: the Double division below
                                   // gives Infinity, or NaN when the base cost is also 0, and that
                                   // value is formatted into the row.
                                   porciones = cursorReceta.getDouble(1)
                               } else {
                                   // A sub-recipe missing from receta_enc counts as 1 portion, so
                                   // any ingredient cost found for it is taken whole.
                                   porciones = 1.0
                               }
                               cursorReceta.close()
                               
                               // Calcular costo de la receta base
                               var costoTotalRecetaBase = 0.0
                               val consIngRec = "select id_ingrediente,cantidad from receta_det where id_receta='$recId'"
                               val dbIngRec = dbHelper.readableDatabase
                               val cursorIngRec = dbIngRec.rawQuery(consIngRec, null)
                               if(cursorIngRec.moveToFirst()) {
                                   do {
                                       val cantIng = cursorIngRec.getDouble(1)
                                       
                                       val db2 = dbHelper.readableDatabase
                                       val c2 = db2.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='${cursorIngRec.getString(0)}' ", null)
                                       if(c2.moveToFirst()) {
                                            // Base ingredient cost uses precio_fraccionado; ids
                                            // missing from ingredientes add nothing.
                                            costoTotalRecetaBase += cantIng * c2.getDouble(1)
                                       }
                                       c2.close()
                                       
                                   } while(cursorIngRec.moveToNext())
                               }
                               cursorIngRec.close()
                               
                               // Sumar al costo (costo por porción * cantidad usada)
                               costoTotal += (costoTotalRecetaBase / porciones * cant)
                               
                           } while (cursorRec.moveToNext())
                       }
                       
                       // 2. Ingredientes extra fusion
                       val consDetIng = "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='$id'"
                       val cursorDetIng = dbHelper.writableDatabase.rawQuery(consDetIng, null)
                       if(cursorDetIng.moveToFirst()) {
                           do {
                               val idIng = cursorDetIng.getString(0)
                               val cantIng = cursorDetIng.getDouble(1)
                               
                                 val db3 = dbHelper.readableDatabase
                                 val c3 = db3.rawQuery("select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='$idIng'", null)
                                 if(c3.moveToFirst()) {
                                     // Column 2 is precio_fraccionado; an unknown ingredient id
                                     // sets the price to 0.0 for this line.
                                     precioIngrediente = c3.getDouble(2)
                                 } else {
                                     precioIngrediente = 0.0
                                 }
                                 costoTotal += cantIng * precioIngrediente
                                 c3.close()
                           } while(cursorDetIng.moveToNext())
                       }
                       
                       // Calculo Final
                       val ganancia = addPercentage / 100 * costoTotal + costoTotal
                       
                       // Formateo
                       val nf = NumberFormat.getNumberInstance(Locale.US)
                       nf.maximumFractionDigits = 2
                       nf.minimumFractionDigits = 2
                       
                       val costoStr = nf.format(costoTotal)
                       val precioVentaStr = nf.format(ganancia)
                       
                       found.add(FusionItem(id, name, costoStr, precioVentaStr))
                       
                   } while (cursor.moveToNext())
               }

               // As in the load task, the database is closed only when the loop finished without
               // throwing.
               db.close()
                result = "ok"
            } catch (e: Throwable) {
            }
            return result
        }
        
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Search rows replace the whole list, so a search with no match leaves the
            // RecyclerView empty.
            recipes.clear()
            recipes.addAll(found)
            val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(this@Lista_Fusion)
            val adapter = FusionListAdapter(recipes, this@Lista_Fusion)
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }
}
