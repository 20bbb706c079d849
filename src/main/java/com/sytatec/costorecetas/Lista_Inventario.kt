/*
 * Shows one searchable list that mixes normal recipes, fusion recipes and ingredients, each with a
 * computed price and its stock. onCreate binds the views, reads the database version from shared
 * preferences, loads a banner ad and starts LoadRecipesTask. After that, each edit of the search
 * box starts FilterRecipesTask when the box has text, or LoadRecipesTask again when it is empty.
 * Both tasks run the same SQLite queries and pricing off the main thread into a private list.
 * Their onPostExecute then copies that list into items on the main thread and attaches a new
 * ProductosAdapter. A recipe's price is the sum of ingredient fraction prices times quantities,
 * raised by the margin percentage and divided by the portions.
 */
package com.sytatec.costorecetas

import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.listeners.DatabaseHelper
import app.listeners.ProductoItem
import databinding.ListaInventarioBinding
import java.text.NumberFormat
import java.util.Locale

/**
 * The activity is the adapter's click listener, but tapping a row does nothing because
 * onProductoClick is empty.
 */
class Lista_Inventario : AppCompatActivity(), ProductosAdapter.ProductoClickListener {

    lateinit var binding: ListaInventarioBinding
    /**
     * Set in onCreate before any task starts, then passed to every DatabaseHelper the tasks
     * create; it is 5 when the preference is absent.
     */
    var versionDb:Int = 0
    /**
     * The list the current ProductosAdapter reads. Only the tasks' onPostExecute change its
     * contents, and they do it on the main thread, so the adapter never sees a half-filled list.
     */
    val items = ArrayList<ProductoItem>()
    /**
     * Starts over the still empty items; each finished task replaces it with a new adapter over
     * the same list.
     */
    var adapter: ProductosAdapter = ProductosAdapter(items,this)

    override fun onProductoClick(productoItem: ProductoItem) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Inflate the layout and bind its required views; a missing one is reported by its id
        val view = layoutInflater.inflate(R.layout.activity_lista_inventario, null, false)
        // This view is only checked here and is not kept in the binding; each task's onPostExecute
        // looks up the list again by its id.
        ViewBindings.findChildViewById<RecyclerView>(view, R.id._recyclerView_inventario)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id._recyclerView_inventario))
        val txtBuscar = ViewBindings.findChildViewById<TextInputEditText>(view, R.id._Txt_BuscarI)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id._Txt_BuscarI))
        val adView = ViewBindings.findChildViewById<AdView>(view, R.id.adViewI)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.adViewI))
        // Checked for presence only; the binding does not hold it.
        ViewBindings.findChildViewById<TextInputLayout>(view, R.id.textInputLayout10I)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.textInputLayout10I))
        val root = view as ConstraintLayout
        // The binding is built by hand from the root, the search field and the ad view found
        // above.
        binding = ListaInventarioBinding(root, txtBuscar, adView)
        setContentView(root)

        val preferencias: SharedPreferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        versionDb = preferencias.getInt("versionDb", 5)
        var premiumU = preferencias.getString("premium", "No")

        // A default ad request is loaded into the banner on every create.
        val adRequest = AdRequest.Builder().build()
        binding.adViewI.loadAd(adRequest)

        val actionbar = supportActionBar
        // The !! throws when the activity's theme provides no action bar.
        actionbar!!.title = "Listado de Recetas"

        // The first fill shows the unfiltered list.
        val loadRecipesTask = LoadRecipesTask()
        loadRecipesTask.execute()

        binding.TxtBuscarI.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Only this callback acts, and it sees the whole text after each edit.
            override fun afterTextChanged(s: Editable) {
                try {
                    // Any text, even a single space, runs the LIKE search, and clearing the box
                    // restores the full list. AsyncTask.execute runs tasks one after another, so
                    // the task started last also finishes last and its list is the one left on
                    // screen.
                    if (s.isNotEmpty()){
                        val filterRecipesTask : FilterRecipesTask = FilterRecipesTask()
                        filterRecipesTask.execute()
                    }else{
                        val loadRecipesTask = LoadRecipesTask()
                        loadRecipesTask.execute()

                    }
                }catch (e:Error){
                }
            }
        })

    }

    /**
     * Loads every normal recipe, fusion recipe and ingredient with its computed price and stock
     * into found, off the main thread; onPostExecute moves them into items.
     */
    inner class LoadRecipesTask() : AsyncTask<String, Void, String>() {
        /**
         * Only doInBackground fills it and only onPostExecute reads it; each task has its own
         * list, so two tasks never mix partial results.
         */
        val found = ArrayList<ProductoItem>()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg p0: String): String {
            // Each run fills its own list, found. Its order is normal recipes, then fusion
            // recipes, then ingredients, each group sorted by name, so it is not sorted by name
            // as a whole.
            //Recuperar todas las recetas normales
            val admin = DatabaseHelper(this@Lista_Inventario, versionDb)
            val db = admin.writableDatabase
            // This outer cursor stays open while the per-recipe lookups below run, and it is
            // closed after the loop.
            val fila = db.rawQuery("select id_receta,nombre_receta,ganancia,porciones,stock from receta_enc order by nombre_receta asc",null)
            if (fila.moveToFirst()){
                do{
                    val id_receta = fila.getString(0)
                    val nombre_receta = fila.getString(1)
                    var ganancia:Double?
                    val ganancia2:Double?

                    try {
                        // An empty margin counts as 0, and a NullPointerException raised while
                        // reading the column also falls back to 0.
                        val gananciaR = fila.getString(2).toString()

                        if (gananciaR.isEmpty()){
                            ganancia2 = 0.0
                        }else{
                            ganancia2 = fila.getString(2).toDouble()
                        }
                        ganancia = ganancia2

                    }catch (e:NullPointerException){
                        ganancia = 0.0
                    }

                    val stock = fila.getString(4)

                    var porcionesR:Double?
                    var porcionesR2:Double?

                    try {
                        // Portions default to 1.0 when empty or when reading throws
                        // NullPointerException. A non-numeric value throws NumberFormatException,
                        // which this catch does not take. A stored 0 is kept, and Double division
                        // by it gives Infinity or NaN instead of throwing.
                        val porcionesRd = fila.getString(3).toString()

                        if (porcionesRd.isEmpty()){
                            porcionesR = 1.0
                        }else{
                            porcionesR = fila.getString(3).toDouble()
                        }
                        porcionesR2 = porcionesR

                    }catch (e:NullPointerException){
                        porcionesR2 = 1.0
                    }
                    var costo = 0.0
                    val db_r = admin.readableDatabase

                    // Each ingredient line of this recipe adds its quantity times the ingredient's
                    // precio_fraccionado; a line whose ingredient row no longer exists adds
                    // nothing.
                    val fila_r = db_r.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta + "'",null)
                    if (fila_r.moveToFirst()){
                        do {
                            

                            val cantidad = fila_r.getDouble(1)
                            val db_i = admin.readableDatabase
                            val fila_i = db_i.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='" + fila_r.getString(0) + "' ",null)
                            if (fila_i.moveToFirst()){
                                // For example, 0.5 of an ingredient whose precio_fraccionado is
                                // 8.0 raises costo by 4.0.
                                costo += fila_i.getDouble(1) * cantidad
                            }

                            fila_i.close()
                            db_i.close()
                        }while (fila_r.moveToNext())

                    }
                    fila_r.close()
                    db_r.close()
                    // Locale.US with exactly two decimals and the default grouping: 1234.5 becomes
                    // "1,234.50".
                    var decimalFormat = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

                    // The margin is a percentage added on top of the cost, and the total is then
                    // split per portion. For costo 200, ganancia 25 and porciones 4 this gives (50
                    // + 200) / 4 = 62.5, shown as "62.50".
                    var costo_Receta_final = decimalFormat.format((ganancia!!/100*costo+costo)/porcionesR2!!)

                    // The adapter receives the price as formatted text, the stock as the column's
                    // raw text, and the tag "Receta_Normal".
                    found.add(ProductoItem(id_receta,nombre_receta,costo_Receta_final,"Receta_Normal",stock.toString()))

                }while (fila.moveToNext())

            }
            fila.close()
            db.close()

            //Recuperar todas las recetas tipo fusion

            val db6 = admin.writableDatabase

            val fila6 = db6.rawQuery("select id_receta_fusion,nombre,ganancia,porciones,stock from receta_fusion_enc order by nombre asc", null)
            if (fila6.moveToFirst()){
                // Both keep their last value when a related recipe or ingredient is not found
                var precio_ing_asociado = 0.0
                var porciones_receta_relacion = 0.0

                do {
                    val id_receta_fusion = fila6.getString(0)
                    val nombre_receta_fusion = fila6.getString(1)
                    val ganancia_fusion= fila6.getString(2).toDouble()
                    val porciones_fusion= fila6.getString(3).toDouble()
                    val stock_fusion= fila6.getString(4).toDouble()
                    var costo_ing_asi = 0.0

                    //Recuperar Datos de las recetas relacionadas
                    val db7 = admin.readableDatabase
                    // A fusion recipe's cost has two parts, both summed in costo_ing_asi: first
                    // the related normal recipes from receta_fusion_det, then the loose
                    // ingredients from receta_fusion_det_ingre.
                    val fila7 = db7.rawQuery("select id_receta,cantidad from receta_fusion_det where id_receta_fusion='" + id_receta_fusion+"'",null)

                    if (fila7.moveToFirst()){
                        do {
                            var id_receta_relacion = fila7.getString(0)
                            var cantidad_relacion = 0.0
                            // A null or empty quantity means one portion of the related recipe.
                            if (fila7.getString(1).isNullOrEmpty()){
                                cantidad_relacion = 1.0
                            }else{
                                cantidad_relacion = fila7.getDouble(1)
                            }
                            //Recuperar Datos de la receta relacionada
                            val db8 = admin.writableDatabase
                            val fila8 = db8.rawQuery("select nombre_receta,porciones,ganancia from receta_enc where id_receta='" + id_receta_relacion + "'",null)
                            // Like porciones_receta_relacion, the margin resets for every related
                            // row, so a missing recipe adds its ingredient cost with no margin.
                            var ganancia_receta_relacion = 0.0

                            if (fila8.moveToFirst()){
                                val nombre_receta_relacion = fila8.getString(0)
                                porciones_receta_relacion = fila8.getDouble(1)
                                ganancia_receta_relacion = fila8.getDouble(2)
                            } else {
                                // A deleted recipe counts as one portion (it adds nothing)
                                porciones_receta_relacion = 1.0
                            }
                            fila8.close()

                            //Recuperadar los datos de los ingredientes de la receta
                            val dbRR = admin.readableDatabase

                            // The related recipe's ingredient cost is built the same way as a
                            // normal recipe's cost above.
                            val filaRR = dbRR.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta_relacion+"'",null)

                            var costo_receta_fusion_unidad = 0.0
                            if(filaRR.moveToFirst()){

                                do {
                                    var id_ingrediente_receta_relacion = filaRR.getString(0)
                                    var cantidad_ing_relacion = filaRR.getDouble(1)
                                    
                                    val dbII = admin.readableDatabase
                                    val filaII = dbII.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='" + id_ingrediente_receta_relacion + "' ",null)
                                    if (filaII.moveToFirst()){
                                        costo_receta_fusion_unidad += filaII.getDouble(1) * cantidad_ing_relacion
                                    }
                                    filaII.close()
                                    dbII.close()

                                }while (filaRR.moveToNext())

                            }
                            filaRR.close()
                            dbRR.close()

                            // The related recipe's price per portion is multiplied by the number
                            // of portions the fusion uses. Ingredients 40, margin 50, portions 2
                            // and cantidad 3 give (20 + 40) / 2 = 30, and 30 times 3 = 90.
                            var costo_real_fusion_unidad = ganancia_receta_relacion/100*costo_receta_fusion_unidad+costo_receta_fusion_unidad
                            var costo_receta_fusion_real = costo_real_fusion_unidad/porciones_receta_relacion
                            costo_ing_asi += costo_receta_fusion_real*cantidad_relacion

                        }while (fila7.moveToNext())

                    }
                    fila7.close()
                    //Ingredientes fusion asociados
                    val db9 = admin.writableDatabase
                    // Loose ingredients are priced at precio_fraccionado times quantity, with no
                    // margin of their own before the fusion margin below.
                    val fila9 = db9.rawQuery("select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='" + id_receta_fusion + "'",null)

                    if (fila9.moveToFirst()){
                        do {
                            var id_ing = fila9.getString(0)
                            var cantidad_ing =  fila9.getDouble(1)

                            val db_ingre_i_r = admin.readableDatabase
                            val fila_ingre_i_r = db_ingre_i_r.rawQuery("select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='" + id_ing + "'",null)

                            if (fila_ingre_i_r.moveToFirst()){
                                precio_ing_asociado = fila_ingre_i_r.getDouble(2)
                            }
                            // precio_ing_asociado is declared outside the fusion loop, so a
                            // carried-over price can come from an earlier fusion recipe; before
                            // any ingredient is found it is 0.
                            costo_ing_asi += (cantidad_ing * precio_ing_asociado)
                            fila_ingre_i_r.close()
                            db_ingre_i_r.close()

                        }while (fila9.moveToNext())


                    }
                    fila9.close()

                    // The fusion margin then applies to the whole sum. Related recipes 90 plus
                    // loose ingredients 10 make 100, a margin of 20 raises it to 120, and over 4
                    // portions the price is "30.00".
                    val costo_r_c_gan = ganancia_fusion/100*costo_ing_asi+costo_ing_asi
                    val costo_r_c_ganPor = costo_r_c_gan/porciones_fusion

                    var decimalFormat = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

                    val costo_Receta_final_fusion = decimalFormat.format(costo_r_c_ganPor)
                    val stock_fusion2 = stock_fusion.toString()
                    found.add(ProductoItem(id_receta_fusion,nombre_receta_fusion,costo_Receta_final_fusion,"Receta_Fusion",stock_fusion2.toString()))

                }while (fila6.moveToNext())

            }
            fila6.close()
            db6.close()

            //Recuperar ingredientes
            var decimalFormatI = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

            val db2 = admin.writableDatabase
            var fila2 = db2.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes order by nombre_ingrediente asc", null)

            if (fila2.moveToFirst()){
                do {
                    val costo_ingrediente = decimalFormatI.format(fila2.getString(4).toDouble())
                    val id_ingrediente = fila2.getString(0)
                    val nombre_ingrediente = fila2.getString(1)
                    val stock = fila2.getString(5)
                    found.add(ProductoItem(id_ingrediente,nombre_ingrediente,costo_ingrediente,"Ingrediente",stock.toString()))

                }while (fila2.moveToNext())

            }
            fila2.close()
            db2.close()
            // onPostExecute does nothing with this result except pass it to super.
            return "ok"
        }


        /**
         * This runs on the main thread, so it may touch items and the RecyclerView; a new layout
         * manager and adapter are set on every run.
         */
        override fun onPostExecute(resultado: String?) {
            super.onPostExecute(resultado)
            var recyclerView = this@Lista_Inventario.findViewById<RecyclerView>(R.id._recyclerView_inventario)
            val linearLayoutManager =LinearLayoutManager(this@Lista_Inventario)
            recyclerView.layoutManager = linearLayoutManager
            // items is cleared and refilled rather than replaced, so the field keeps pointing at
            // the same list object.
            items.clear()
            items.addAll(found)
            adapter = ProductosAdapter(items,this@Lista_Inventario)
            recyclerView.adapter = adapter
        }

    }

    /**
     * Works like LoadRecipesTask, except that each of the three queries keeps only rows whose own
     * name contains the search text, and every group passes its stock as raw column text.
     */
    inner class FilterRecipesTask() : AsyncTask<String, Void, String>() {
        /**
         * A new list for each run, read only by this task's onPostExecute.
         */
        val found = ArrayList<ProductoItem>()
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg p0: String): String {
            //Recuperar todas las recetas normales
            val admin = DatabaseHelper(this@Lista_Inventario, versionDb)
            val db = admin.writableDatabase
            // The search text is read from the field when this background step runs, not when the
            // task was started. It is bound as a LIKE parameter wrapped in %, so "har" matches any
            // name that contains it. SQLite's LIKE ignores case for ASCII letters, so "Harina"
            // matches as well.
            val fila = db.rawQuery("select id_receta,nombre_receta,ganancia,porciones,stock from receta_enc where nombre_receta like ? order by nombre_receta asc", arrayOf("%" + binding.TxtBuscarI.text.toString() + "%"))
            if (fila.moveToFirst()){
                do{
                    val id_receta = fila.getString(0)
                    val nombre_receta = fila.getString(1)
                    // As in LoadRecipesTask, an empty or null ganancia counts as 0.
                    val ganancia = if (fila.getString(2).isNullOrEmpty()) 0.0 else fila.getString(2).toDouble()
                    val stock = fila.getString(4)

                    var porcionesR:Double?
                    var porcionesR2:Double?

                    try {
                        // The same portion fallback as in LoadRecipesTask: an empty value or a
                        // NullPointerException gives 1.0.
                        val porcionesRd = fila.getString(3).toString()

                        if (porcionesRd.isEmpty()){
                            porcionesR = 1.0
                        }else{
                            porcionesR = fila.getString(3).toDouble()
                        }
                        porcionesR2 = porcionesR

                    }catch (e:NullPointerException){
                        porcionesR2 = 1.0
                    }
                    var costo = 0.0
                    val db_r = admin.readableDatabase

                    val fila_r = db_r.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta + "'",null)
                    if (fila_r.moveToFirst()){
                        do {


                            val cantidad = fila_r.getDouble(1)
                            val db_i = admin.readableDatabase
                            val fila_i = db_i.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='" + fila_r.getString(0) + "' ",null)
                            if (fila_i.moveToFirst()){
                                costo += fila_i.getDouble(1) * cantidad
                            }

                            fila_i.close()
                            db_i.close()
                        }while (fila_r.moveToNext())

                    }
                    fila_r.close()
                    db_r.close()
                    var decimalFormat = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

                    // The same price formula as the full list: (ganancia/100*costo + costo) /
                    // portions.
                    var costo_Receta_final = decimalFormat.format((ganancia!!/100*costo+costo)/porcionesR2!!)

                    // The stock is the raw column text, the same as LoadRecipesTask gives normal
                    // recipes.
                    found.add(ProductoItem(id_receta,nombre_receta,costo_Receta_final,"Receta_Normal",stock))

                }while (fila.moveToNext())

            }

            val db6 = admin.writableDatabase

            // A fusion recipe is kept only when its own name matches; a match in one of its
            // related recipes or ingredients does not list it.
            val fila6 = db6.rawQuery("select id_receta_fusion,nombre,ganancia,porciones,stock from receta_fusion_enc where nombre like ? order by nombre asc", arrayOf("%" + binding.TxtBuscarI.text.toString() + "%"))
            if (fila6.moveToFirst()){
                // Both keep their last value when a related recipe or ingredient is not found
                var precio_ing_asociado = 0.0
                var porciones_receta_relacion = 0.0

                do {
                    val id_receta_fusion = fila6.getString(0)
                    val nombre_receta_fusion = fila6.getString(1)
                    val ganancia_fusion= fila6.getString(2).toDouble()
                    val porciones_fusion= fila6.getString(3).toDouble()
                    // The stock stays raw text here, so the same fusion recipe shows "3" when
                    // filtered but "3.0" in the full list.
                    val stock = fila6.getString(4).toString()
                    var costo_ing_asi = 0.0

                    //Recuperar Datos de las recetas relacionadas
                    val db7 = admin.readableDatabase
                    val fila7 = db7.rawQuery("select id_receta,cantidad from receta_fusion_det where id_receta_fusion='" + id_receta_fusion+"'",null)

                    if (fila7.moveToFirst()){
                        do {
                            var id_receta_relacion = fila7.getString(0)
                            var cantidad_relacion = 0.0
                            // A null or empty quantity counts as one portion, as in
                            // LoadRecipesTask.
                            if (fila7.getString(1).isNullOrEmpty()){
                                cantidad_relacion = 1.0
                            }else{
                                cantidad_relacion = fila7.getDouble(1)
                            }

                            //Recuperar Datos de la receta relacionada

                            val db8 = admin.writableDatabase
                            val fila8 = db8.rawQuery("select nombre_receta,porciones,ganancia from receta_enc where id_receta='" + id_receta_relacion + "'",null)
                            var ganancia_receta_relacion = 0.0

                            if (fila8.moveToFirst()){
                                val nombre_receta_relacion = fila8.getString(0)
                                porciones_receta_relacion = fila8.getDouble(1)
                                ganancia_receta_relacion = fila8.getDouble(2)
                            } else {
                                // A deleted recipe counts as one portion (it adds nothing)
                                porciones_receta_relacion = 1.0
                            }
                            fila8.close()

                            //Recuperadar los datos de los ingredientes de la receta
                            val dbRR = admin.readableDatabase

                            val filaRR = dbRR.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta='" + id_receta_relacion+"'",null)

                            var costo_receta_fusion_unidad = 0.0
                            if(filaRR.moveToFirst()){

                                do {
                                    var id_ingrediente_receta_relacion = filaRR.getString(0)
                                    var cantidad_ing_relacion = filaRR.getDouble(1)

                                    val dbII = admin.readableDatabase
                                    val filaII = dbII.rawQuery("select precio,precio_fraccionado from ingredientes where id_ingrediente='" + id_ingrediente_receta_relacion + "' ",null)
                                    if (filaII.moveToFirst()){
                                        costo_receta_fusion_unidad += filaII.getDouble(1) * cantidad_ing_relacion
                                    }
                                    filaII.close()
                                    dbII.close()

                                }while (filaRR.moveToNext())

                            }
                            filaRR.close()
                            dbRR.close()

                            var costo_real_fusion_unidad = ganancia_receta_relacion/100*costo_receta_fusion_unidad+costo_receta_fusion_unidad
                            var costo_receta_fusion_real = costo_real_fusion_unidad/porciones_receta_relacion
                            // Each related recipe is priced the same way as in LoadRecipesTask.
                            costo_ing_asi += costo_receta_fusion_real*cantidad_relacion

                        }while (fila7.moveToNext())

                    }
                    fila7.close()

                    //Ingredientes fusion asociados
                    val db9 = admin.writableDatabase
                    val fila9 = db9.rawQuery("select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion='" + id_receta_fusion + "'",null)

                    if (fila9.moveToFirst()){
                        do {
                            var id_ing = fila9.getString(0)
                            var cantidad_ing =  fila9.getDouble(1)

                            val db_ingre_i_r = admin.readableDatabase
                            val fila_ingre_i_r = db_ingre_i_r.rawQuery("select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente='" + id_ing + "'",null)

                            if (fila_ingre_i_r.moveToFirst()){
                                precio_ing_asociado = fila_ingre_i_r.getDouble(2)
                            }

                            // When the ingredient is missing, this reuses the price carried over
                            // from an earlier row, just as the unfiltered pass does.
                            costo_ing_asi += (cantidad_ing * precio_ing_asociado)

                            fila_ingre_i_r.close()
                            db_ingre_i_r.close()

                        }while (fila9.moveToNext())


                    }
                    fila9.close()

                    // The fusion margin and portions apply to the summed cost, with the same
                    // formula as the full list.
                    val costo_r_c_gan = ganancia_fusion/100*costo_ing_asi+costo_ing_asi

                    val costo_r_c_ganPor = costo_r_c_gan/porciones_fusion

                    var decimalFormat = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

                    val costo_Receta_final_fusion = decimalFormat.format(costo_r_c_ganPor)

                    found.add(ProductoItem(id_receta_fusion,nombre_receta_fusion,costo_Receta_final_fusion,"Receta_Fusion",stock))

                }while (fila6.moveToNext())

            }

            // The normal-recipe cursor and its database are closed only here, after the fusion
            // pass; LoadRecipesTask closes them before the fusion pass.
            fila.close()
            fila6.close()
            db.close()

            //Recuperar ingredientes
            var decimalFormatI = NumberFormat.getInstance(Locale.US).apply { minimumFractionDigits = 2; maximumFractionDigits = 2 }

            val db2 = admin.writableDatabase
            // Ingredients are filtered by the same search text and listed at their precio column.
            var fila2 = db2.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,stock from ingredientes where nombre_ingrediente like ? order by nombre_ingrediente asc", arrayOf("%" + binding.TxtBuscarI.text.toString() + "%"))

            if (fila2.moveToFirst()){
                do {
                    val costo_ingrediente = decimalFormatI.format(fila2.getString(4).toDouble())
                    val id_ingrediente = fila2.getString(0)
                    val nombre_ingrediente = fila2.getString(1)
                    val stock = fila2.getString(5)

                    found.add(ProductoItem(id_ingrediente,nombre_ingrediente,costo_ingrediente,"Ingrediente",stock))


                }while (fila2.moveToNext())

            }
            fila2.close()
            db2.close()
            return "ok"
        }


        /**
         * The same list swap as in LoadRecipesTask.onPostExecute.
         */
        override fun onPostExecute(resultado: String?) {
            super.onPostExecute(resultado)
            var recyclerView = this@Lista_Inventario.findViewById<RecyclerView>(R.id._recyclerView_inventario)
            val linearLayoutManager =LinearLayoutManager(this@Lista_Inventario)
            recyclerView.layoutManager = linearLayoutManager
            items.clear()
            items.addAll(found)
            adapter = ProductosAdapter(items,this@Lista_Inventario)
            recyclerView.adapter = adapter
            // Asks the adapter, which was just attached, to redraw every row.
            adapter.notifyDataSetChanged()
        }

    }


}
