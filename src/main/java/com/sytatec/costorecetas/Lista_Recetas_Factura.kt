/*
 * Builds one scrollable billing list that holds normal recipes, fusion recipes and ingredients,
 * each with a price and a stock figure. onCreate checks the layout and reads the saved database
 * version and premium flag, then starts LoadRecetasTask. That task's doInBackground prices every
 * item from SQLite on a worker thread. Its onPostExecute copies the results into the shared
 * recetas list and installs a fresh ProductosAdapter. SearchRecetasTask repeats the same pricing
 * but filters each group by the search text. onProductoClick, the adapter callback, opens a
 * quantity dialog whose accept button gets a QuantityConfirmListener built from the chosen item's
 * fields.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.database.Cursor
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener
import app.listeners.DatabaseHelper
import app.listeners.ProductoItem
import app.listeners.QuantityConfirmListener
import app.listeners.RecetaClickListener
import databinding.ListaRecetasFacturaBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import androidx.viewbinding.ViewBindings

/**
 * Activity that owns the list data and also handles item selection, because it passes itself to
 * ProductosAdapter as the ProductoClickListener.
 */
class Lista_Recetas_Factura : AppCompatActivity(), ProductosAdapter.ProductoClickListener {
    /**
     * Database version that both tasks pass to DatabaseHelper. It stays 0 until onCreate reads it
     * from preferences, with 5 as the default. That read happens before LoadRecetasTask is
     * started.
     */
    var versionDb = 0
    lateinit var binding: ListaRecetasFacturaBinding
    /**
     * Backing list shared with every adapter this activity creates. It is never reassigned; only
     * its content is replaced, on the main thread, in each task's onPostExecute.
     */
    val recetas = ArrayList<ProductoItem>()
    /**
     * Premium flag as stored in preferences. Only the exact string "No" makes the quantity dialog
     * load its ad; any other stored value hides it.
     */
    var premium = "No"
    /**
     * Initial adapter over the still empty list. Each task's onPostExecute replaces it with a new
     * adapter over the same recetas list.
     */
    var adapter: ProductosAdapter = ProductosAdapter(recetas, this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent and without attaching, so the root can be checked view by view
        // before it is passed as is to setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_lista_recetas_factura, null, false)

        // Busca cada vista requerida; el último id probado es el que falta
        var missingId = R.id._recyclerView_recetas_fac
        val recyclerView = ViewBindings.findChildViewById(rootView, R.id._recyclerView_recetas_fac) as RecyclerView?
        if (recyclerView != null) {
            missingId = R.id._Txt_Buscar
            val txtBuscar = ViewBindings.findChildViewById(rootView, R.id._Txt_Buscar) as TextInputEditText?
            if (txtBuscar != null) {
                missingId = R.id.adView6
                val adView = ViewBindings.findChildViewById(rootView, R.id.adView6) as AdView?
                if (adView != null) {
                    missingId = R.id.btnBusRecFac
                    val btnBuscar = ViewBindings.findChildViewById(rootView, R.id.btnBusRecFac) as ImageView?
                    if (btnBuscar != null) {
                        missingId = R.id.textInputLayout10
                        // textInputLayout10 only has to exist; it is not kept or passed into the
                        // binding.
                        if (ViewBindings.findChildViewById(rootView, R.id.textInputLayout10) as TextInputLayout? != null) {
                            val view = rootView as ConstraintLayout
                            // binding.txtBuscar is later read by SearchRecetasTask to build its
                            // LIKE pattern, and binding.adView and binding.btnBuscar are used just
                            // below, so binding must be assigned before any of them runs.
                            binding = ListaRecetasFacturaBinding(btnBuscar, view, recyclerView, adView, txtBuscar)
                            setContentView(view)
                            // Preferences must be read before LoadRecetasTask starts, because
                            // doInBackground builds its DatabaseHelper from versionDb.
                            val sharedPref = getSharedPreferences("Preferencias", MODE_PRIVATE)
                            versionDb = sharedPref.getInt("versionDb", 5)
                            premium = sharedPref.getString("premium", "No").toString()
                            val adRequest: AdRequest = AdRequest.Builder().build()
                            // Unlike the banner in the quantity dialog, this one is loaded
                            // whatever the premium value is.
                            binding.adView.loadAd(adRequest)
                            val ab = supportActionBar
                            // The !! throws if the current theme provides no action bar.
                            ab!!.title = "Listado de Recetas"
                            // A fresh task instance is needed for every run, since an AsyncTask
                            // can be executed only once. The list stays empty until this task's
                            // onPostExecute runs.
                            LoadRecetasTask().execute()
                            binding.btnBuscar.setOnClickListener(
                                RecetaClickListener(
                                    this,
                                    1
                                )
                            )
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null. getResourceName turns
        // missingId into the readable resource name for the message. For example, if _Txt_Buscar
        // is absent, the message names that field, because missingId was set to it just before the
        // failed lookup.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    /**
     * Adapter callback for a chosen item. It inflates and checks the quantity card, shows it in an
     * AlertDialog titled with the item name, and wires both buttons. Example: an item named Pan
     * gives the title "Indique cantidad: Pan".
     */
    override fun onProductoClick(producto: ProductoItem) {
        // These four values are copied out before the dialog exists and are passed unchanged to
        // QuantityConfirmListener.
        val nombre = producto!!.nombre
        val id = producto.id
        val precio = producto.precio
        val tipoReceta = producto.tipoReceta

        // Infla el layout del diálogo
        val dialogView = LayoutInflater.from(this).inflate(R.layout.card_cantidad_factura, null)

        // Obtén las referencias a los componentes del layout
        var missingId = R.id._Btn_Aceptar
        // Same nested presence check as in onCreate. missingId names the first missing dialog view
        // for the exception at the end of this method.
        val btnAceptar = ViewBindings.findChildViewById(dialogView, R.id._Btn_Aceptar) as Button?
        if (btnAceptar != null) {
            missingId = R.id._Btn_Cancelar
            val btnCancelar = ViewBindings.findChildViewById(dialogView, R.id._Btn_Cancelar) as Button?
            if (btnCancelar != null) {
                missingId = R.id._Txt_Cantidad
                val txtCantidad = ViewBindings.findChildViewById(dialogView, R.id._Txt_Cantidad) as TextInputEditText?
                if (txtCantidad != null) {
                    missingId = R.id.adView7
                    val adView7 = ViewBindings.findChildViewById(dialogView, R.id.adView7) as AdView?
                    if (adView7 != null) {
                        missingId = R.id.textInputLayout11
                        // textInputLayout11 only has to exist; it is not kept.
                        if (ViewBindings.findChildViewById(dialogView, R.id.textInputLayout11) as TextInputLayout? != null) {
                            val layout = dialogView as ConstraintLayout
                            // Second binding over the dialog's own views, handed to
                            // QuantityConfirmListener together with the dialog and the item
                            // fields.
                            val cardBinding = ListaRecetasFacturaBinding(layout, btnAceptar, btnCancelar, txtCantidad, adView7)

                            val builder = AlertDialog.Builder(this)
                                .setTitle("Indique cantidad: $nombre")
                            builder.setView(layout) // Establece el layout del diálogo

                            // show() both displays the dialog and returns it. The listeners below
                            // are therefore attached after it is already visible, and both receive
                            // this instance.
                            val alertDialog = builder.show()
                            // Exact string comparison. "No" loads the banner ad; any other stored
                            // value sets the banner to GONE, so it takes no space in the card.
                            if (premium == "No") {
                                val adRequest: AdRequest = AdRequest.Builder().build()
                                adView7.loadAd(adRequest)
                            } else {
                                adView7.visibility = View.GONE
                            }
                            btnAceptar.setOnClickListener(
                                QuantityConfirmListener(
                                    cardBinding,
                                    this,
                                    alertDialog,
                                    precio,
                                    id,
                                    nombre,
                                    tipoReceta
                                )
                            )
                            // DEFAULT_VALUE, which is 0, is the second argument given to the
                            // cancel listener.
                            btnCancelar.setOnClickListener(ActionClickListener(alertDialog, DEFAULT_VALUE))
                            return
                        }
                    }
                }
            }
        }
        // Reached only when a dialog view is missing, and in that case no dialog was built or
        // shown.
        throw NullPointerException("Missing required view with ID: " + dialogView.resources.getResourceName(missingId))
    }

    /**
     * Inner class, so doInBackground can read versionDb and onPostExecute can reach recetas,
     * adapter and findViewById of the enclosing activity. It prices items in three passes and
     * appends them to found in this order: normal recipes, fusion recipes, ingredients. Each pass
     * is sorted by name, so the list shows three alphabetical blocks rather than one.
     */
    @SuppressLint("StaticFieldLeak")
    inner class LoadRecetasTask : AsyncTask<String, Void, String>() {
        // Filled off the main thread; onPostExecute puts it into the shown list
        val found = ArrayList<ProductoItem>()
        /**
         * Runs on a worker thread and touches only found and the database. It returns "ok" when
         * done, and that text is not used by onPostExecute.
         */
        override fun doInBackground(vararg objects: String?): String {
            val admin = DatabaseHelper(this@Lista_Recetas_Factura, versionDb)
            var valorventa: Double
            var stock: Double
            var ganancia: Double
            var porciones: Double
            var total_acumulado: Double
            var total_venta: Double
            var valorporcion: Double
            val db = admin.writableDatabase
            // Recipe headers sorted by nombre_receta. Columns are read by index, 0 for the id up
            // to 4 for stock, so the select order must stay in step with the getString indexes
            // below.
            val fila = db.rawQuery(
                "select id_receta,nombre_receta,ganancia,porciones,stock from receta_enc order by nombre_receta asc",
                null
            )
            if (fila.moveToFirst()) {
                do {
                    val id_receta = fila.getString(0)
                    val nombre = fila.getString(1)
                    // A null, empty or non-numeric stock ends up as 0.0. Empty text takes the else
                    // branch; null and non-numeric text throw NullPointerException or
                    // NumberFormatException, both caught here as RuntimeException.
                    stock = try {
                        if (fila.getString(4).toString() != "" && fila.getString(4).toString().isNotEmpty()) fila.getString(
                            4
                        ).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    // Empty ganancia text becomes 0.0, which means the recipe is priced at cost
                    // with no markup.
                    ganancia = try {
                        if (fila.getString(2).toString() != "" && fila.getString(2)
                                .toString().isNotEmpty()
                        ) fila.getString(2).toString().toDouble() else 0.0
                    } catch (npe: NullPointerException) {
                        0.0
                    }
                    // Empty porciones text becomes 1.0, so the whole recipe is priced as a single
                    // portion.
                    porciones = try {
                        if (fila.getString(3).toString() != "" && fila.getString(3)
                                .toString().isNotEmpty()
                        ) fila.getString(3).toString().toDouble() else 1.0
                    } catch (npe: NullPointerException) {
                        1.0
                    }
                    // Reset for each recipe. It sums ingredient cost over that recipe's receta_det
                    // rows.
                    valorventa = 0.0
                    val dbdetalle = admin.readableDatabase
                    val fila3 = dbdetalle.rawQuery(
                        "select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta + "'",
                        null
                    )
                    if (fila3.moveToFirst()) {
                        do {
                            val id_ingrediente = fila3.getString(0)
                            val cantidad = fila3.getDouble(1)
                            val db1 = admin.readableDatabase
                            val fila1 = db1.rawQuery(
                                "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + id_ingrediente + "' ",
                                null
                            )
                            // Cost uses column 1, precio_fraccionado, not precio. An ingredient
                            // with no row in ingredientes adds nothing to the recipe.
                            if (fila1.moveToFirst()) {
                                val precio = fila1.getDouble(1)
                                // Example: a cantidad of 0.5 with precio_fraccionado 8.00 adds
                                // 4.00 to valorventa.
                                total_acumulado = cantidad * precio
                                valorventa += total_acumulado
                            }
                            fila1.close()
                            db1.close()
                        } while (fila3.moveToNext())
                    }
                    fila3.close()
                    dbdetalle.close()
                    // Markup is a percentage of cost. Example: cost 20.00 and ganancia 25 give
                    // 20.00 + 25 / 100 × 20.00 = 25.00.
                    total_venta = valorventa + ganancia / 100 * valorventa
                    // The US locale fixes a point as decimal separator and a comma for grouping,
                    // whatever the device language. Together with the two fraction digit limits,
                    // 1234.5 becomes "1,234.50".
                    val gainloss = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss.maximumFractionDigits = 2
                    gainloss.minimumFractionDigits = 2
                    val format = gainloss
                    // Example: 25.00 over 4 porciones gives 6.25, stored as "6.25". A porciones of
                    // 0 is a Double division by zero: it gives infinity, or NaN when the cost is
                    // also 0, and the formatter prints a symbol instead of digits.
                    valorporcion = total_venta / porciones
                    val formatnum = format.format(valorporcion.toDouble())
                    // Stock is kept as Double.toString text, so a stored 3 shows as "3.0".
                    val stock_val = stock.toString()
                    // The "Receta_Normal" tag sets these entries apart from the fusion and
                    // ingredient entries that follow in the same list.
                    found.add(
                        ProductoItem(
                            id_receta,
                            nombre,
                            formatnum,
                            "Receta_Normal",
                            stock_val
                        )
                    )
                } while (fila.moveToNext())
            }
            fila.close()
            db.close()

            //****RECETAS FUSION*******
            val db_fusion = admin.writableDatabase
            val fila_fusion =
                db_fusion.rawQuery(
                    "select id_receta_fusion,nombre,ganancia,porciones,stock from receta_fusion_enc order by nombre asc",
                    null
                )
            if (fila_fusion.moveToFirst()) {
                // Se reinician si una receta o ingrediente no se encuentra
                var porciones_receta_individual = 0.0
                var precio_fraccionado = 0.0
                do {
                    // Reset for each fusion recipe, because total_venta is shared with the first
                    // pass and accumulates below.
                    total_venta = 0.0
                    val id_receta_fusion = fila_fusion.getString(0)
                    val nombre = fila_fusion.getString(1)
                    // Logging fires only for a name equal to this exact text, trailing space
                    // included. Every other name logs nothing, here and at each later check.
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "Receta con problema ")
                    }
                    // ganancia and porciones are read as text and parsed directly. porciones
                    // divides the finished total further below.
                    ganancia = fila_fusion.getString(2).toString().toDouble()
                    porciones = fila_fusion.getString(3).toString().toDouble()
                    // Stock uses the same 0.0 fallback as in the normal pass.
                    stock = try {
                        if (fila_fusion.getString(4).toString() != "" && fila_fusion.getString(4)
                                .toString().isNotEmpty()
                        ) fila_fusion.getString(4).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    val dbdetalle_fusion = admin.readableDatabase
                    var fila_details_recipe: Cursor
                    val fila_detalle_fusion = dbdetalle_fusion.rawQuery(
                        "select id_receta,cantidad from receta_fusion_det where id_receta_fusion='" + id_receta_fusion + "'",
                        null
                    )
                    var cantidad_fusion: Double
                    var total_acumulado_fusion: Double
                    var precio_unitario: Double
                    var ganancia_receta_individual: Double
                    var total_venta_receta: Double
                    if (fila_detalle_fusion.moveToFirst()) {
                        do {
                            // Reset for each sub-recipe, so each one's ingredient cost is summed
                            // on its own before its markup is applied.
                            total_acumulado_fusion = 0.0
                            val id_recipe = fila_detalle_fusion.getString(0)
                            // A null or empty cantidad counts as one portion of the sub-recipe.
                            cantidad_fusion =
                                if (!fila_detalle_fusion.getString(1).isNullOrEmpty()) {
                                    fila_detalle_fusion.getDouble(1)
                                } else {
                                    1.0
                                }
                            // Only the sub-recipe's porciones and ganancia from this lookup feed
                            // the price.
                            fila_details_recipe =
                                admin.writableDatabase.rawQuery(
                                    "select nombre_receta,porciones,ganancia from receta_enc where id_receta='" + id_recipe + "'",
                                    null
                                )
                            if (fila_details_recipe.moveToFirst()) {
                                fila_details_recipe.getString(0)
                                porciones_receta_individual = fila_details_recipe.getDouble(1)
                                ganancia_receta_individual = fila_details_recipe.getDouble(2)
                            } else {
                                // With no receta_enc row the sub-recipe is costed without markup,
                                // as one portion.
                                ganancia_receta_individual = 0.0
                                porciones_receta_individual = 1.0
                            }
                            fila_details_recipe.close()
                            val db_details_recipe =
                                admin.readableDatabase
                            fila_details_recipe =
                                db_details_recipe.rawQuery(
                                    "select id_ingrediente,cantidad from receta_det where id_receta='" + id_recipe + "'",
                                    null
                                )
                            // Same ingredient costing as the normal pass: cantidad times
                            // precio_fraccionado, adding nothing for an ingredient with no row.
                            if (fila_details_recipe.moveToFirst()) {
                                do {
                                    val cantidad_ingrediente = fila_details_recipe.getDouble(1)
                                    val readableDatabase = admin.readableDatabase
                                    val fila_details_recipe_1 =
                                        readableDatabase.rawQuery(
                                            "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + fila_details_recipe.getString(
                                                0
                                            ) + "' ",
                                            null
                                        )
                                    if (fila_details_recipe_1.moveToFirst()) {
                                        precio_unitario = fila_details_recipe_1.getDouble(1)
                                        total_acumulado_fusion += cantidad_ingrediente * precio_unitario
                                        if (nombre == "bandeja de 64 piezas ") {
                                            Log.d("RecetasLog", "total_acumulado $total_acumulado_fusion")
                                        }
                                    }
                                    fila_details_recipe_1.close()
                                    readableDatabase.close()
                                } while (fila_details_recipe.moveToNext())
                            }
                            fila_details_recipe.close()
                            db_details_recipe.close()
                            // Applies the sub-recipe's own ganancia to its full ingredient cost,
                            // before the total is split into portions below.
                            total_venta_receta = ganancia_receta_individual / 100 * total_acumulado_fusion + total_acumulado_fusion
                            if (nombre == "bandeja de 64 piezas ") {
                                Log.d("RecetasLog", "total_venta $total_venta_receta")
                            }
                            // Each sub-recipe adds its marked-up cost per portion times the
                            // portions used. Example: ingredients cost 10.00 and its ganancia of
                            // 50 gives 15.00. With 5 portions that is 3.00 each, and a
                            // cantidad_fusion of 2 adds 6.00. A sub-recipe with no receta_enc row
                            // counts as one portion.
                            total_venta += (total_venta_receta / porciones_receta_individual * cantidad_fusion)
                        } while (fila_detalle_fusion.moveToNext())
                    }
                    fila_detalle_fusion.close()
                    // Loose ingredients added straight to the fusion recipe. They are summed after
                    // all its sub-recipes.
                    val cursor =
                        admin.writableDatabase.rawQuery(
                            "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='" +
                                    id_receta_fusion + "'", null
                        )
                    if (cursor.moveToFirst()) {
                        do {
                            val cantidad1 = cursor.getDouble(1)
                            val readableDatabase1 = admin.readableDatabase
                            val fila_details_recipe_2 = readableDatabase1.rawQuery(
                                "select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='" + cursor.getString(
                                    0
                                ) + "'",
                                null
                            )
                            if (fila_details_recipe_2.moveToFirst()) {
                                precio_fraccionado = fila_details_recipe_2.getDouble(2)
                            } else {
                                precio_fraccionado = 0.0
                            }
                            // Extra ingredients add precio_fraccionado times quantity at cost,
                            // with no sub-recipe markup. When the ingredient row is missing, it
                            // adds nothing.
                            total_venta += precio_fraccionado * cantidad1
                            fila_details_recipe_2.close()
                            readableDatabase1.close()
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    // The fusion recipe's own ganancia then applies to the whole sum, so a
                    // sub-recipe part carries both its own markup and this one. Example:
                    // sub-recipes worth 6.00 plus ingredients worth 4.00 give 10.00, and a
                    // ganancia of 20 makes that 12.00.
                    total_venta += (ganancia / 100 * total_venta)
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "total_venta $total_venta")
                    }
                    // Continuing the example: 12.00 over 4 porciones gives 3.00, which is
                    // formatted as "3.00".
                    valorporcion = total_venta / porciones
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "valorporcion $valorporcion")
                    }
                    val gainloss_fusion = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss_fusion.maximumFractionDigits = 2
                    gainloss_fusion.minimumFractionDigits = 2
                    val format = gainloss_fusion
                    val formatnum = format.format(valorporcion)
                    val stock_val = stock.toString()
                    found.add(
                        ProductoItem(
                            id_receta_fusion,
                            nombre,
                            formatnum,
                            "Receta_Fusion",
                            stock_val
                        )
                    )
                } while (fila_fusion.moveToNext())
            }
            fila_fusion.close()
            db_fusion.close()

            //**********LISTADO DE INGREDIENTES********
            val db2 = admin.writableDatabase
            val fila2 = db2.rawQuery(
                "select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes order by nombre_ingrediente asc",
                null
            )
            if (fila2.moveToFirst()) {
                do {
                    val gainloss = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss.maximumFractionDigits = 2
                    gainloss.minimumFractionDigits = 2
                    val format = gainloss
                    // Stock gets the same 0.0 fallback for null, empty or non-numeric text as in
                    // the recipe passes.
                    stock = try {
                        if (fila2.getString(5).toString() != "" && fila2.getString(5)
                                .toString().isNotEmpty()
                        ) fila2.getString(5).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    val id_ingrediente = fila2.getString(0)
                    val nombre_ingrediente = fila2.getString(1)
                    val precio = fila2.getString(4)
                    // Example: a precio stored as "3" is shown as "3.00", and 1234.5 as
                    // "1,234.50".
                    val formatnum = format.format(precio.toDouble())
                    val stock_val = stock.toString()
                    found.add(
                        ProductoItem(
                            id_ingrediente,
                            nombre_ingrediente,
                            formatnum,
                            "Ingrediente",
                            stock_val
                        )
                    )
                } while (fila2.moveToNext())
            }
            fila2.close()
            db2.close()

            return "ok"
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Tareas antes de ejecutar en segundo plano
        }

        /**
         * Runs on the main thread after doInBackground, so recetas changes only here and never
         * while the worker is filling found. Clearing first makes a reload replace the rows rather
         * than append to them. Setting a new adapter over recetas then makes the RecyclerView draw
         * the new rows.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Looked up by id rather than through binding. It is the same
            // _recyclerView_recetas_fac view that onCreate checked.
            val recyclerView = findViewById<RecyclerView>(R.id._recyclerView_recetas_fac)
            recyclerView.layoutManager = LinearLayoutManager(this@Lista_Recetas_Factura)
            recetas.clear()
            recetas.addAll(found)
            adapter = ProductosAdapter(recetas, this@Lista_Recetas_Factura)
            recyclerView.adapter = adapter
            // Actualiza la UI con el resultado
        }
    }

    /**
     * Same three-pass pricing as LoadRecetasTask, but each pass keeps only rows whose name
     * contains the text in binding.txtBuscar. The filter applies only to the listed headers: a
     * matching fusion recipe still prices all of its sub-recipes and loose ingredients, even ones
     * whose names do not match.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SearchRecetasTask :
        AsyncTask<String, Void, String>() {
        // Filled off the main thread; onPostExecute puts it into the shown list
        val found = ArrayList<ProductoItem>()
        /**
         * The search text is read from binding.txtBuscar on this worker thread, separately inside
         * each of the three queries.
         */
        override fun doInBackground(vararg objects: String?): String {
            val admin = DatabaseHelper(this@Lista_Recetas_Factura, versionDb)
            var valorventa: Double
            var stock: Double
            var ganancia: Double
            var porciones: Double
            var total_acumulado: Double
            var total_venta: Double
            var valorporcion: Double
            val db = admin.writableDatabase
            // The text is wrapped in % and bound as the ? argument, so it matches anywhere in the
            // name. Example: "harina" matches "Pan de harina". Empty text gives "%%", which
            // matches every non-null name. SQLite LIKE ignores case for ASCII letters, and a % or
            // _ typed by the user acts as a wildcard.
            val fila = db.rawQuery(
                "select id_receta,nombre_receta,ganancia,porciones,stock from receta_enc where nombre_receta like ? order by nombre_receta asc",
                arrayOf("%" + binding.txtBuscar.text + "%")
            )
            if (fila.moveToFirst()) {
                do {
                    val id_receta = fila.getString(0)
                    val nombre = fila.getString(1)
                    stock = try {
                        if (fila.getString(4).toString() != "" && fila.getString(4).toString().isNotEmpty()) fila.getString(
                            4
                        ).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    ganancia = try {
                        if (fila.getString(2).toString() != "" && fila.getString(2)
                                .toString().isNotEmpty()
                        ) fila.getString(2).toString().toDouble() else 0.0
                    } catch (npe: NullPointerException) {
                        0.0
                    }
                    porciones = try {
                        if (fila.getString(3).toString() != "" && fila.getString(3)
                                .toString().isNotEmpty()
                        ) fila.getString(3).toString().toDouble() else 1.0
                    } catch (npe: NullPointerException) {
                        1.0
                    }
                    // Per-recipe cost accumulator, summed from receta_det at precio_fraccionado
                    // exactly as in the load pass.
                    valorventa = 0.0
                    val dbdetalle = admin.readableDatabase
                    val fila3 = dbdetalle.rawQuery(
                        "select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta + "'",
                        null
                    )
                    if (fila3.moveToFirst()) {
                        do {
                            val id_ingrediente = fila3.getString(0)
                            val cantidad = fila3.getDouble(1)
                            val db1 = admin.readableDatabase
                            val fila1 = db1.rawQuery(
                                "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + id_ingrediente + "' ",
                                null
                            )
                            if (fila1.moveToFirst()) {
                                val precio = fila1.getDouble(1)
                                total_acumulado = cantidad * precio
                                valorventa += total_acumulado
                            }
                            fila1.close()
                            db1.close()
                        } while (fila3.moveToNext())
                    }
                    fila3.close()
                    dbdetalle.close()
                    // Same markup and portion split as LoadRecetasTask: cost × (1 + ganancia /
                    // 100), then divided by porciones below.
                    total_venta = valorventa + ganancia / 100 * valorventa
                    val gainloss = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss.maximumFractionDigits = 2
                    gainloss.minimumFractionDigits = 2
                    val format = gainloss
                    valorporcion = total_venta / porciones
                    val formatnum = format.format(valorporcion.toDouble())
                    val stock_val = stock.toString()
                    found.add(
                        ProductoItem(
                            id_receta,
                            nombre,
                            formatnum,
                            "Receta_Normal",
                            stock_val
                        )
                    )
                } while (fila.moveToNext())
            }
            fila.close()
            db.close()

            //****RECETAS FUSION*******
            val db_fusion = admin.writableDatabase
            // Fusion recipes are filtered by nombre with the same contains-pattern, but all of
            // their components are still priced.
            val fila_fusion =
                db_fusion.rawQuery(
                    "select id_receta_fusion,nombre,ganancia,porciones,stock from receta_fusion_enc where nombre like ? order by nombre asc",
                    arrayOf("%" + binding.txtBuscar.text + "%")
                )
            if (fila_fusion.moveToFirst()) {
                // Se reinician si una receta o ingrediente no se encuentra
                var porciones_receta_individual = 0.0
                var precio_fraccionado = 0.0
                do {
                    // Reset for each fusion recipe before its sub-recipes and loose ingredients
                    // are added.
                    total_venta = 0.0
                    val id_receta_fusion = fila_fusion.getString(0)
                    val nombre = fila_fusion.getString(1)
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "Receta con problema ")
                    }
                    ganancia = fila_fusion.getString(2).toString().toDouble()
                    porciones = fila_fusion.getString(3).toString().toDouble()
                    stock = try {
                        if (fila_fusion.getString(4).toString() != "" && fila_fusion.getString(4)
                                .toString().isNotEmpty()
                        ) fila_fusion.getString(4).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    val dbdetalle_fusion = admin.readableDatabase
                    var fila_details_recipe: Cursor
                    val fila_detalle_fusion = dbdetalle_fusion.rawQuery(
                        "select id_receta,cantidad from receta_fusion_det where id_receta_fusion='" + id_receta_fusion + "'",
                        null
                    )
                    var cantidad_fusion: Double
                    var total_acumulado_fusion: Double
                    var precio_unitario: Double
                    var ganancia_receta_individual: Double
                    var total_venta_receta: Double
                    if (fila_detalle_fusion.moveToFirst()) {
                        do {
                            total_acumulado_fusion = 0.0
                            val id_recipe = fila_detalle_fusion.getString(0)
                            // A null or empty cantidad counts as one portion, as in
                            // LoadRecetasTask.
                            cantidad_fusion =
                                if (!fila_detalle_fusion.getString(1).isNullOrEmpty()) {
                                    fila_detalle_fusion.getDouble(1)
                                } else {
                                    1.0
                                }
                            fila_details_recipe =
                                admin.writableDatabase.rawQuery(
                                    "select nombre_receta,porciones,ganancia from receta_enc where id_receta='" + id_recipe + "'",
                                    null
                                )
                            if (fila_details_recipe.moveToFirst()) {
                                fila_details_recipe.getString(0)
                                porciones_receta_individual = fila_details_recipe.getDouble(1)
                                ganancia_receta_individual = fila_details_recipe.getDouble(2)
                            } else {
                                // When there is no receta_enc row, the sub-recipe gets no markup
                                // and one portion, so its full ingredient cost is counted once per
                                // cantidad_fusion.
                                ganancia_receta_individual = 0.0
                                porciones_receta_individual = 1.0
                            }
                            fila_details_recipe.close()
                            val db_details_recipe =
                                admin.readableDatabase
                            fila_details_recipe =
                                db_details_recipe.rawQuery(
                                    "select id_ingrediente,cantidad from receta_det where id_receta='" + id_recipe + "'",
                                    null
                                )
                            if (fila_details_recipe.moveToFirst()) {
                                do {
                                    val cantidad_ingrediente = fila_details_recipe.getDouble(1)
                                    val readableDatabase = admin.readableDatabase
                                    val fila_details_recipe_1 =
                                        readableDatabase.rawQuery(
                                            "select precio,precio_fraccionado from ingredientes where id_ingrediente='" + fila_details_recipe.getString(
                                                0
                                            ) + "' ",
                                            null
                                        )
                                    if (fila_details_recipe_1.moveToFirst()) {
                                        precio_unitario = fila_details_recipe_1.getDouble(1)
                                        total_acumulado_fusion += cantidad_ingrediente * precio_unitario
                                        if (nombre == "bandeja de 64 piezas ") {
                                            Log.d("RecetasLog", "total_acumulado $total_acumulado_fusion")
                                        }
                                    }
                                    fila_details_recipe_1.close()
                                    readableDatabase.close()
                                } while (fila_details_recipe.moveToNext())
                            }
                            fila_details_recipe.close()
                            db_details_recipe.close()
                            total_venta_receta = ganancia_receta_individual / 100 * total_acumulado_fusion + total_acumulado_fusion
                            if (nombre == "bandeja de 64 piezas ") {
                                Log.d("RecetasLog", "total_venta $total_venta_receta")
                            }
                            // Same sub-recipe contribution as in LoadRecetasTask.
                            // porciones_receta_individual and precio_fraccionado are reset in the
                            // same way when a row is missing.
                            total_venta += (total_venta_receta / porciones_receta_individual * cantidad_fusion)
                        } while (fila_detalle_fusion.moveToNext())
                    }
                    fila_detalle_fusion.close()
                    val cursor =
                        admin.writableDatabase.rawQuery(
                            "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='" +
                                    id_receta_fusion + "'", null
                        )
                    if (cursor.moveToFirst()) {
                        do {
                            val cantidad1 = cursor.getDouble(1)
                            val readableDatabase1 = admin.readableDatabase
                            val fila_details_recipe_2 = readableDatabase1.rawQuery(
                                "select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='" + cursor.getString(
                                    0
                                ) + "'",
                                null
                            )
                            if (fila_details_recipe_2.moveToFirst()) {
                                precio_fraccionado = fila_details_recipe_2.getDouble(2)
                            } else {
                                precio_fraccionado = 0.0
                            }
                            // Loose ingredients count at precio_fraccionado cost with no
                            // sub-recipe markup; a missing ingredient row adds 0.
                            total_venta += precio_fraccionado * cantidad1
                            fila_details_recipe_2.close()
                            readableDatabase1.close()
                        } while (cursor.moveToNext())
                    }
                    cursor.close()
                    // The fusion ganancia applies to the whole total, which is then split by
                    // porciones just below.
                    total_venta += (ganancia / 100 * total_venta)
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "total_venta $total_venta")
                    }
                    valorporcion = total_venta / porciones
                    if (nombre == "bandeja de 64 piezas ") {
                        Log.d("RecetasLog", "valorporcion $valorporcion")
                    }
                    val gainloss_fusion = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss_fusion.maximumFractionDigits = 2
                    gainloss_fusion.minimumFractionDigits = 2
                    val format = gainloss_fusion
                    val formatnum = format.format(valorporcion)
                    val stock_val = stock.toString()
                    found.add(
                        ProductoItem(
                            id_receta_fusion,
                            nombre,
                            formatnum,
                            "Receta_Fusion",
                            stock_val
                        )
                    )
                } while (fila_fusion.moveToNext())
            }
            fila_fusion.close()
            db_fusion.close()

            //**********LISTADO DE INGREDIENTES********
            val db2 = admin.writableDatabase
            // Ingredients are filtered by nombre_ingrediente and shown with their precio column,
            // not precio_fraccionado.
            val fila2 = db2.rawQuery(
                "select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes where nombre_ingrediente like ? order by nombre_ingrediente asc",
                arrayOf("%" + binding.txtBuscar.text + "%")
            )
            if (fila2.moveToFirst()) {
                do {
                    val gainloss = NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                    gainloss.maximumFractionDigits = 2
                    gainloss.minimumFractionDigits = 2
                    val format = gainloss
                    stock = try {
                        if (fila2.getString(5).toString() != "" && fila2.getString(5)
                                .toString().isNotEmpty()
                        ) fila2.getString(5).toDouble() else 0.0
                    } catch (npe: RuntimeException) {
                        0.0
                    }
                    val id_ingrediente = fila2.getString(0)
                    val nombre_ingrediente = fila2.getString(1)
                    val precio = fila2.getString(4)
                    val formatnum = format.format(precio.toDouble())
                    val stock_val = stock.toString()
                    found.add(
                        ProductoItem(
                            id_ingrediente,
                            nombre_ingrediente,
                            formatnum,
                            "Ingrediente",
                            stock_val
                        )
                    )
                } while (fila2.moveToNext())
            }
            fila2.close()
            db2.close()

            // The returned text is not read by onPostExecute.
            return "ok"
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Tareas antes de ejecutar en segundo plano
        }

        /**
         * Same swap as in LoadRecetasTask: clear recetas, copy in found, then install a new
         * adapter over the list on the main thread.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            val recyclerView = findViewById<RecyclerView>(R.id._recyclerView_recetas_fac)
            recyclerView.layoutManager = LinearLayoutManager(this@Lista_Recetas_Factura)
            recetas.clear()
            recetas.addAll(found)
            adapter = ProductosAdapter(recetas, this@Lista_Recetas_Factura)
            recyclerView.adapter = adapter
            // Called on the adapter that was just set on the RecyclerView.
            adapter.notifyDataSetChanged()
            // Actualiza la UI con el resultado
        }
    }

    /**
     * DEFAULT_VALUE is the constant 0 passed to ActionClickListener for the quantity dialog's
     * cancel button.
     */
    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
