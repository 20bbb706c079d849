/*
 * Lists every saved recipe with its cost, sale price and price per portion, all computed in
 * LoadAllRecipesTask from the recipe's ingredient lines, so that one can be added to a fusion.
 * selectedFusionId and recipeName come from the launching intent. A tap stores the recipe's id in
 * recipeId and opens a quantity dialog whose accept listener receives this activity, so the fields
 * are public @JvmField for it to read.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DatabaseHelper
import app.listeners.FusionRecipeSaveListener
import app.listeners.Recipe
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import databinding.FusionBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * Picks a recipe for the fusion named in the extras ("Nueva" when it has no header yet) and asks
 * how many of its portions go in; FusionRecipeSaveListener saves the line.
 */
@Suppress("DEPRECATION")
class Lista_Recetas_Fusion : AppCompatActivity(), RecipeAdapter.OnRecipeClickListener {
    @JvmField var selectedFusionId = ""
    @JvmField var recipeName = ""
    @JvmField var recipeId = ""
    @JvmField var quantity = ""
    @JvmField var dbVersion = 0
    private val recipes = ArrayList<Recipe>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lista_recetas_fusion)
        val prefe = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        dbVersion = prefe.getInt("versionDb", 3)
        // toString on a missing extra gives the text "null", not an empty string, and that text is
        // then kept as the id and the name.
        selectedFusionId = intent.getStringExtra("id_receta_fusion").toString()
        recipeName = intent.getStringExtra("nombre_receta").toString()
        supportActionBar!!.setTitle("Recetas para $recipeName")
        LoadAllRecipesTask().execute()
    }

    override fun onRecipeClick(recipe: Recipe) {
        // Set before the dialog opens, so it is already in place when the dialog's listeners run.
        recipeId = recipe.recipeId
        val binding = FusionBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this)
            .setTitle("Indique la cantidad de: ${recipe.name}")
            .setView(binding.root)
            .show()
        // The accept and cancel buttons live in the inflated FusionBinding view, not in the
        // dialog's own button bar, so their listeners are attached here, after show() has built
        // the dialog.
        binding.acceptButton.setOnClickListener(FusionRecipeSaveListener(this, binding, dialog))
        binding.cancelButton.setOnClickListener(SharedActionListener(dialog, 4))
    }

    @SuppressLint("StaticFieldLeak")
    inner class LoadAllRecipesTask : AsyncTask<Any?, Any?, Any?>() {
        override fun doInBackground(vararg params: Any?): Any {
            recipes.clear()
            val db = DatabaseHelper(this@Lista_Recetas_Fusion, dbVersion).readableDatabase
            // Header rows only; the cost of each recipe comes from a second query per recipe
            // inside the loop.
            val c1 = db.rawQuery("select id_receta,nombre_receta,ganancia,porciones,urlfoto from receta_enc order by nombre_receta asc", null)
            val formato = NumberFormat.getNumberInstance(Locale.US)
            formato.maximumFractionDigits = 2
            formato.minimumFractionDigits = 2
            if (c1.moveToFirst()) {
                do {
                    val id = c1.getString(0)
                    // A missing or non-numeric margin counts as 0%, and missing portions count as
                    // 1, so then the per-portion price equals the sale price.
                    val ganancia = c1.getString(2).orEmpty().toDoubleOrNull() ?: 0.0
                    val porciones = c1.getString(3).orEmpty().toDoubleOrNull() ?: 1.0
                    var total = 0.0
                    // Cost is cantidad times precio_fraccionado, as in the recipe list.
                    val c3 = db.rawQuery(
                        "select d.cantidad,i.precio_fraccionado from receta_det d join ingredientes i on i.id_ingrediente=d.id_ingrediente where d.id_receta=?",
                        arrayOf(id)
                    )
                    if (c3.moveToFirst()) {
                        do {
                            // Line cost is quantity times fractional price, e.g. 250 at 0.02 adds
                            // 5.00 to the total.
                            total += c3.getDouble(0) * c3.getDouble(1)
                        } while (c3.moveToNext())
                    }
                    c3.close()
                    // The margin is a percentage added on top of the cost: a cost of 40 with
                    // ganancia 25 gives 40 + 10 = 50.
                    val totalneto = total + total * (ganancia / 100)
                    // Recipe takes strings: the money values are formatted to two decimals with US
                    // grouping, while margin and portions are Double text such as "25.0"; 50 over
                    // 4 portions shows "12.50".
                    recipes.add(
                        Recipe(id, c1.getString(1), formato.format(total), ganancia.toString(), formato.format(totalneto),
                            porciones.toString(), formato.format(totalneto / porciones), c1.getString(4).orEmpty())
                    )
                } while (c1.moveToNext())
            }
            // The database stays open until every recipe's line query has run, and is closed only
            // after the outer loop.
            c1.close()
            db.close()
            return "ok"
        }

        override fun onPostExecute(result: Any?) {
            super.onPostExecute(result)
            val recyclerView = findViewById<RecyclerView>(R.id._recyclerViewRecetasFusion)
            recyclerView.layoutManager = LinearLayoutManager(this@Lista_Recetas_Fusion)
            // onPostExecute runs on the main thread, so the list is attached here and not in
            // doInBackground.
            recyclerView.adapter = RecipeAdapter(recipes, this@Lista_Recetas_Fusion)
        }
    }
}
