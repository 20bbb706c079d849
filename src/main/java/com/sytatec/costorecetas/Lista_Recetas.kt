/*
 * Lists the user's recipes in a RecyclerView, with cost, sale price and per-portion price worked
 * out from the local SQLite tables, and adds a banner ad and, for non-premium users, an
 * interstitial ad. onCreate reads the database version and premium flag from the "Preferencias"
 * preferences and sets up the ads, then starts LoadAllRecipesTask. Both task classes read
 * receta_enc and add up each recipe's ingredient cost from receta_det and ingredientes off the
 * main thread. Each then hands its Recipe list to onPostExecute, which refills the shared recipes
 * list and builds a new adapter. Tapping a recipe or the new-item menu entry opens Recetas with an
 * id_receta extra.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.text.NumberFormat
import java.util.Locale

import app.listeners.ButtonListener
import app.listeners.DatabaseHelper
import app.listeners.Recipe
import com.sytatec.costorecetas.databinding.ActivityListaRecetasBinding

/**
 * Covers the deprecated AsyncTask subclasses and the defaultDisplay/getMetrics calls used below.
 */
@Suppress("DEPRECATION")
class Lista_Recetas : AppCompatActivity(), RecipeAdapter.OnRecipeClickListener {
    /**
     * Assigned in onCreate before any task starts, and the tasks' callbacks read views through it,
     * so it must not be touched before onCreate runs.
     */
    lateinit var binding: ActivityListaRecetasBinding
    private lateinit var adView: AdView
    /**
     * Shared by both tasks: reset to 0 when a task starts, raised once per row added, and shown in
     * txtInfoRecetas by onPostExecute.
     */
    private  var recipeCount = 0
    /**
     * Read from preferences in onCreate (default 3) and passed to every DatabaseHelper the tasks
     * create.
     */
    private var dbVersion = 0
    /**
     * Stays null until the load callback in onCreate delivers an ad, and is set back to null if
     * loading fails.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Holds the id of the last tapped recipe, which is sent to Recetas as the id_receta extra.
     */
    private var recetaBuscada : String = ""
    /**
     * Only the exact value "No" makes onCreate request an interstitial ad.
     */
    private var premiumStatus= "No"
    /**
     * The same list instance is cleared and refilled on the main thread by each onPostExecute, so
     * adapters built over it see the new rows.
     */
    private val recipes = ArrayList<Recipe>()
    /**
     * Built at construction over the still-empty list with this activity as the click listener,
     * and replaced by each onPostExecute.
     */
    private var adapter = RecipeAdapter(recipes, this)


    /**
     * Shows the interstitial if one has loaded, then always opens Recetas for the tapped recipe,
     * so an ad that is not ready never blocks navigation.
     */
    override fun onRecipeClick(recipe: Recipe) {
        if(interstitialAd != null)
            interstitialAd?.show(this)
        else
            Log.d("TAG", "The interstitial ad wasn't ready yet.")
        recetaBuscada = recipe.recipeId

        val intent = Intent(this,Recetas::class.java)
        intent.putExtra("id_receta", recetaBuscada)
        // If a Recetas instance is already in the task, the activities above it are cleared and
        // that instance receives the intent instead of a new one being stacked.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)

    }
    /**
     * Any view attached to the window will do, because only its window token is used to close the
     * soft keyboard; flags 0 means no extra hide conditions.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListaRecetasBinding.inflate(layoutInflater)
        val rootView = binding.root
        setContentView(rootView)
        val prefe = this.getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        dbVersion = prefe.getInt("versionDb", 3)
        // getString returns String?, and toString turns a null into the text "null", which does
        // not equal "No" and so skips the interstitial.
        premiumStatus = prefe.getString("premium", "No").toString()
        val adRequest = AdRequest.Builder().build()
        // Create a new ad view.
        adView = AdView(this)
        binding.adViewContainer.addView(adView)
        adView.adUnitId = "BANNER_AD_UNIT_ID"
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val widthPixels = outMetrics.widthPixels.toFloat()
        val adDensity = outMetrics.density
        // Before layout the container reports width 0, so the screen width is used instead.
        val containerWidth = binding.adViewContainer.width.toFloat()
        val width =
            if (containerWidth == 0f) {
                widthPixels
            } else {
                containerWidth
            }
        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        val adWidth = (width / adDensity).toInt()
        // Lets the SDK pick a banner height that fits this width in the current orientation.
        val adSize: AdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        adView.setAdSize(adSize)
        val adRequestB = AdRequest.Builder().build()
        adView.loadAd(adRequestB)
        if(premiumStatus=="No") {
            // Loading is asynchronous: interstitialAd is filled only when onAdLoaded runs later on
            // the main thread.
            InterstitialAd.load(
                this,
                "INTERSTITIAL_AD_UNIT_ID",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {// Handle the error
                        interstitialAd = null
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                    }
                })
            // Attaches the dismiss handler only if an ad is already stored when this line runs
            // right after the load call.
            if (interstitialAd != null)
                interstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.// Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null
                    }

                    override fun onAdShowedFullScreenContent() {
                    }
                }
        }
        // Throws if the activity theme provides no action bar.
        supportActionBar!!.setTitle("Lista Recetas")
        binding.txtInfoRecetas.text = "Cargando lista recetas..."
        // The list area shows the loading text until LoadAllRecipesTask's onPostExecute replaces
        // it with a count.
        LoadAllRecipesTask().execute()
        // Clicks on the search button go to ButtonListener, created with this activity and the
        // argument 1.
        val buttonListener = ButtonListener(this,1)
        binding.btnBusLisRec.setOnClickListener(buttonListener)


    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ingre, menu)
        val itemNuevoIngre = menu?.findItem(R.id._MNuevoIngre)
        // Throws if the inflated menu has no _MNuevoIngre item.
        itemNuevoIngre!!.icon = ContextCompat.getDrawable(this, R.drawable.nuevo_24)
        return super.onCreateOptionsMenu(menu)
    }

    @SuppressLint("StaticFieldLeak")
    inner class SearchRecipesTask : AsyncTask<Any?, Any?, Any?>() {
        /**
         * Built on the background thread and only read in onPostExecute, so the shared recipes
         * list is never changed off the main thread.
         */
        val found = ArrayList<Recipe>()
        override fun doInBackground(vararg params: Any?): Any {
            try {
                // Resetting the count here means a second run starts from zero and does not add to
                // the last count.
                recipeCount = 0
            } catch (ee: RuntimeException ){
                FirebaseCrashlytics.getInstance().log("MyAsyncTaskBuscar doInBackground lista recetas e " + ee)
                return "ok"
            }
            try {
                val dbHelper = DatabaseHelper(this@Lista_Recetas, dbVersion)
                val sqLiteDatabases = dbHelper.writableDatabase
                // The search text is bound as an argument instead of being concatenated into the SQL
                val c1 = sqLiteDatabases.rawQuery(
                    "select id_receta,nombre_receta,ganancia,porciones,urlfoto from receta_enc where nombre_receta like ? order by nombre_receta asc",
                    arrayOf("%" + binding.txtBuscarRecetas.text + "%")
                )
                if (c1.moveToFirst()) {
                    do {
                        val id = c1.getString(0)
                        val nombre = c1.getString(1)
                        // An empty ganancia counts as 0 percent; text that is not a number throws
                        // NumberFormatException, which ends the loop at the catch below while
                        // keeping the rows already added.
                        val ganancia = if (c1.getString(2).toString() == "") 0.0 else c1.getString(2).toString().toDouble()
                        var porciones = 1.0
                        // Portions default to 1.0 when the column is empty or a
                        // NullPointerException is raised while reading it.
                        porciones = try {
                            if (c1.getString(3).toString().isNotEmpty())
                                c1.getString(3).toString().toDouble()
                            else
                                1.0
                        } catch (ee:NullPointerException) {
                            1.0
                        }
                        var Url = ""
                        // The photo URL falls back to an empty string in the same cases as the
                        // portions.
                        Url = try {
                            if (c1.getString(4).toString().isNotEmpty())
                            {
                                Url.plus( c1.getString(4).toString())
                            }
                            else
                                ""
                        } catch (ee:NullPointerException) {
                            ""
                        }
                        var total = 0.0
                        val sqLiteDatabases4 = dbHelper.readableDatabase
                        // Per recipe, reads every ingredient line; the id is put inside quotes in
                        // the SQL text.
                        val c3: Cursor = sqLiteDatabases4.rawQuery(
                            "select id_ingrediente,cantidad from receta_det where id_receta='$id'",
                            null
                        )
                        if (c3.moveToFirst()) {
                            do {
                                val cantidad = c3.getDouble(1)
                                val sqLiteDatabases5 = dbHelper.readableDatabase
                                // Runs one lookup per ingredient line, so a recipe with n lines
                                // costs n+1 queries in all.
                                val c4: Cursor = sqLiteDatabases5.rawQuery(
                                    "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + c3.getString(
                                        0
                                    ) + "' ",
                                    null
                                )
                                if (c4.moveToFirst()) {
                                    // Only precio_fraccionado (column 1) is used; an ingredient id
                                    // with no matching row adds nothing to the cost.
                                    total += cantidad * c4.getDouble(1)
                                }
                                c4.close()
                                sqLiteDatabases5.close()
                            } while (c3.moveToNext())
                        }
                        c3.close()
                        sqLiteDatabases4?.close()
                        var totalneto = total
                        // Profit is a percentage of cost, e.g. lines of 2 × 1.5 and 0.5 × 4 give
                        // total 5.0; ganancia 20 adds 1.0, so totalneto is 6.0.
                        var total_ganancia = totalneto * (ganancia / 100)
                        totalneto += total_ganancia
                        // Formatear números con 2 decimales
                        val formato = NumberFormat.getNumberInstance(Locale.US)
                        formato.maximumFractionDigits = 2
                        formato.minimumFractionDigits = 2
                        val stringPcosto = formato.format(total)
                        val stringGanancia = ganancia.toString()
                        val stringPventa = formato.format(totalneto)
                        val stringPorciones = porciones.toString()
                        // With 4 portions the example gives 6.0 / 4 = "1.50"; Double division by 0
                        // portions does not throw but yields Infinity or NaN.
                        val stringPUnitario = formato.format((totalneto/porciones))
                        found.add(
                            Recipe(id,nombre,stringPcosto,stringGanancia, stringPventa,stringPorciones,stringPUnitario,Url)
                        )
                        recipeCount++
                    } while (c1.moveToNext())
                }
                c1.close()
               sqLiteDatabases.close()
                // Both paths return "ok", so onPostExecute cannot tell a failed query from a
                // finished one; it shows whatever rows were collected.
                return "ok"
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().log("MyAsyncTaskBuscar doInBackground lista recetas e " + e)
            }
            return "ok"
        }

        /**
         * Runs on the main thread, swaps the found rows into the shown list and reports the count;
         * any RuntimeException is logged to Crashlytics and the old list stays.
         */
        override fun onPostExecute(result: Any?) {
            try {
            super.onPostExecute(result as String?)
                val recyclerView = findViewById<RecyclerView>(R.id._recyclerViewRecetas)
                recyclerView.layoutManager = LinearLayoutManager(this@Lista_Recetas)

                // The shown list takes the rows doInBackground found, and a new adapter is built over it.
                recipes.clear()
                recipes.addAll(found)
                adapter = RecipeAdapter(recipes, this@Lista_Recetas)
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                // recipeCount equals the number of rows in found unless an exception stopped the
                // loop after a row was added.
                binding.txtInfoRecetas.text =
                    "Total recetas encontradas con ese nombre: $recipeCount"
            } catch (e: RuntimeException) {
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas e " + e)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }
    }
    @SuppressLint("StaticFieldLeak")
    inner class LoadAllRecipesTask : AsyncTask<Any?, Any?, Any?>() {
        /**
         * Same role as in SearchRecipesTask: filled in the background and read only in
         * onPostExecute.
         */
        val found = ArrayList<Recipe>()
        override fun doInBackground(vararg params: Any?): Any {
            try {
                recipeCount = 0
            } catch (ee: Exception ){
                return "error"
            } catch (ee: Error ){
                return "error"
            }
            try {
                val dbHelper = DatabaseHelper(this@Lista_Recetas, dbVersion)
                val sqLiteDatabases = dbHelper.writableDatabase
                // ZERO is the offset in SQLite's "limit offset,count" form, so at most the first
                // 100 recipes by name are read.
                val c1 = sqLiteDatabases.rawQuery("select id_receta,nombre_receta,ganancia,porciones,urlfoto from receta_enc order by nombre_receta asc limit "+ZERO+",100", null)
                if (c1.moveToFirst()) {
                    do {
                        val id = c1.getString(0)
                        val nombre = c1.getString(1)
                        val ganancia = if (c1.getString(2).toString() == "") 0.0 else c1.getString(2).toString().toDouble()
                        val porciones = try {
                            if (c1.getString(3).toString()
                                    .isNotEmpty()
                            ) c1.getString(3).toString().toDouble() else 1.0
                        } catch (ee: java.lang.NullPointerException) {
                            1.0
                        }
                        val Url = try {
                            if (c1.getString(4).toString().isNotEmpty()) c1.getString(4).toString() else ""
                        } catch (ee: java.lang.NullPointerException) {
                            ""
                        }
                        var total = 0.0
                        val sqLiteDatabases4 = dbHelper.readableDatabase
                        val c3: Cursor = sqLiteDatabases4.rawQuery(
                            "select id_ingrediente,cantidad from receta_det where id_receta='$id'",
                            null
                        )
                        if (c3.moveToFirst()) {
                            do {
                                val cantidad = c3.getDouble(1)
                                val sqLiteDatabases5 = dbHelper.readableDatabase
                                val c4: Cursor = sqLiteDatabases5.rawQuery(
                                    "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + c3.getString(
                                        0
                                    ) + "' ",
                                    null
                                )
                                if (c4.moveToFirst()) {
                                    total += cantidad * c4.getDouble(1)
                                }
                                c4.close()
                                sqLiteDatabases5.close()
                            } while (c3.moveToNext())
                        }
                        c3.close()
                        sqLiteDatabases4?.close()
                        // Same formula as the search task: cost plus ganancia percent of cost.
                        val totalneto = total + total * (ganancia / 100)
                        // Formatear números con 2 decimales
                        val formato = NumberFormat.getNumberInstance(Locale.US)
                        formato.maximumFractionDigits = 2
                        formato.minimumFractionDigits = 2
                        val stringPcosto = formato.format(total)
                        val stringGanancia = ganancia.toString()
                        val stringPventa = formato.format(totalneto)
                        val stringPorciones = porciones.toString()
                        val stringPUnitario = formato.format((totalneto/porciones))
                        found.add(
                            Recipe(
                                id,
                                nombre,
                                stringPcosto,
                                stringGanancia,
                                stringPventa,
                                stringPorciones,
                                stringPUnitario,Url
                            )
                        )
                        recipeCount++
                    } while (c1.moveToNext())
                }
                c1.close()
                sqLiteDatabases.close()
                // Unlike the search task, failures return "error", but onPostExecute does not
                // check the result and still binds the rows gathered so far.
                return "ok"
            } catch (e: Exception) {
                return "error"
            } catch (e: Error) {
                return "error"
            }
        }

        /**
         * Catches Error as well as Exception, so even an Error thrown while binding the list is
         * only logged.
         */
        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result as String?)
            try {
                val recyclerView = findViewById<RecyclerView>(R.id._recyclerViewRecetas)
                recyclerView.layoutManager = LinearLayoutManager(this@Lista_Recetas)

                recipes.clear()
                recipes.addAll(found)
                adapter = RecipeAdapter(recipes, this@Lista_Recetas)
                recyclerView.adapter = adapter

                adapter.notifyDataSetChanged()
                // Because the query returns at most 100 rows, this branch is taken only when
                // exactly 100 came back, which may mean more exist.
                if (recipeCount > 99) {
                    binding.txtInfoRecetas.text =
                        "Tienes mas de 100 recetas, solo se muestran las 100 primeras para mostrar las demas buscar por el nombre"
                } else {
                    binding.txtInfoRecetas.text = "Total recetas: $recipeCount"
                }
            } catch (e: Error) {
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Er $e")
                FirebaseCrashlytics.getInstance().log(e.toString())
            } catch (e: IndexOutOfBoundsException ) {
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Eer $e")
                FirebaseCrashlytics.getInstance().log(e.toString())
            } catch (e: Exception ) {
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas ex $e")
                FirebaseCrashlytics.getInstance().log(e.toString())
            }


        }

        override fun onPreExecute() {
            super.onPreExecute()
            val contexto = applicationContext
            // Uses the application context, so the toast does not depend on this activity's
            // window.
            Toast.makeText(contexto, "Cargando todas las recetas Espere ...", Toast.LENGTH_LONG)
                .show()
        }
    }
    /**
     * Opens Recetas with the marker "Nueva" instead of a recipe id; every item, including this
     * one, is also passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if(item.itemId == R.id._MNuevoIngre)
        {
            val itemNuevoIngre = item
            // Sets the same icon again that onCreateOptionsMenu gave this item.
            itemNuevoIngre.icon = ContextCompat.getDrawable(this, R.drawable.nuevo_24)
                val nuevaReceta = Intent(this, Recetas::class.java)
                nuevaReceta.putExtra("id_receta", "Nueva")
                startActivity(nuevaReceta)
        }
        return super.onOptionsItemSelected(item)
    }
    companion object {
        /**
         * The offset used in the first page query of LoadAllRecipesTask.
         */
        const val ZERO = 0
    }


}
