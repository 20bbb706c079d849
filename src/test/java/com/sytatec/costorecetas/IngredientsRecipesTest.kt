/*
 * Exercises the ingredient and recipe screens under Robolectric against the app's SQLite database,
 * together with the per-user backup the server keeps. Private helpers open DatabaseHelper at
 * version 3 for each insert or query, start activities with String extras and idle the main
 * looper. Another helper flattens each RecyclerView row into its non-empty texts so whole rows can
 * be compared. Tests seed rows directly, click through lists, editors, pickers and dialogs, and
 * check the totals shown, toasts, navigation targets and stored columns. The backup tests log in
 * through shared preferences and read the server's restore reply as JSON.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DatabaseHelper
import com.google.android.material.textfield.TextInputEditText
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** Issues 5 and 6: ingredients, recipes, their costs, steps and batches, through the screens. */
@RunWith(RobolectricTestRunner::class)
class IngredientsRecipesTest {
    /**
     * Read through a getter each time, so every use gets the current test's application.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // AsyncTask work runs at once, but any result posted back to the main thread still waits
        // for idle(), which the search tests rely on.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    private fun insert(table: String, vararg values: Pair<String, Any>): String {
        val cv = ContentValues()
        // Every value is stored as text, so numbers come back exactly as written; for example, 200
        // is read back as "200".
        values.forEach { (k, v) -> cv.put(k, v.toString()) }
        // The new rowid is returned as a String, the same form the extras and query results use.
        return DatabaseHelper(app, 3).writableDatabase.use { it.insert(table, null, cv) }.toString()
    }

    /**
     * Reads every column of every row as a String. generateSequence stops at the first null, which
     * is returned once moveToNext fails, so an empty result gives an empty list.
     */
    private fun query(sql: String): List<List<String?>> = DatabaseHelper(app, 3).writableDatabase.use { db ->
        db.rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList() }
    }

    /**
     * precio_fraccionado is the price per unit of cantidad; for example, 10 / 1000 = 0.01 for a
     * 1000 g bag priced at 10.
     */
    private fun ingredient(name: String, cantidad: String, precio: String, stock: String = "0") =
        insert("ingredientes", "nombre_ingrediente" to name, "cantidad" to cantidad, "unidad" to "Gramos",
            "precio" to precio, "precio_fraccionado" to precio.toDouble() / cantidad.toDouble(), "stock" to stock)

    /** Pan: 200 g of harina at 0.01/g and 2 huevos at 1.50, ganancia 25, 4 portions. */
    private fun pan(): Triple<String, String, String> {
        // The cost is 200 × 0.01 + 2 × 1.50 = 5.00. With ganancia 25 the sale price is 6.25, and
        // over 4 portions that is 1.5625, shown as 1.56.
        val harina = ingredient("Harina", "1000", "10", "5000")
        val huevo = ingredient("Huevo", "1", "1.5", "12")
        val pan = insert("receta_enc", "nombre_receta" to "Pan", "ganancia" to "25", "porciones" to "4", "urlfoto" to "")
        insert("receta_det", "id_receta" to pan, "id_ingrediente" to harina, "cantidad" to 200)
        insert("receta_det", "id_receta" to pan, "id_ingrediente" to huevo, "cantidad" to 2)
        return Triple(pan, harina, huevo)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each pair becomes a String extra on an intent aimed at cls.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        return start(cls, intent)
    }

    private fun <T : Activity> start(cls: Class<T>, intent: Intent): T {
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return a
    }

    private fun next(a: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /**
     * Walks the views depth first. EditText and Button count as TextView subclasses, and any other
     * leaf view adds nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Children exist only after measure and layout; the 6000-pixel height gives every seeded row
     * room to be laid out.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /**
     * Empty texts are dropped so that blank fields do not shift the positions of the texts after
     * them.
     */
    private fun rowTexts(rv: RecyclerView) = rows(rv).map { texts(it).filter { t -> t.isNotEmpty() } }

    /**
     * Returns the first row with a view whose text is exactly this string; first throws if no row
     * has it.
     */
    private fun row(rv: RecyclerView, text: String): View = rows(rv).first { text in texts(it) }

    private fun type(a: Activity, id: Int, text: String) = a.findViewById<EditText>(id).setText(text)

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /**
     * which is a DialogInterface button constant, such as BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private fun press(which: Int) {
        dialog().getButton(which).performClick()
        idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Logs the user in as the session does, with the server stand-in up. */
    private fun logIn(user: String) {
        // The web server is started before the session values are written; "logeado" set to "Si"
        // and id_usuario make up the session the tests rely on.
        server.WebServer.start()
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
            .putString("logeado", "Si").putString("id_usuario", user).commit()
    }

    /** The rows of one table the server keeps for the user, each as "column=value" texts. */
    private fun backup(user: String, tabla: String): List<List<String>> {
        // The restore reply holds a "resultado" array in which each row object names its table.
        val reply = java.net.URL("https://backend.example/costorecetas/app/restaurar.php?id_usuario=$user").readText()
        val rows = JSONObject(reply).getJSONArray("resultado")
        // The tabla, status and stock keys are left out, so expected rows list only the other
        // columns, in the order the reply gives their keys.
        return (0 until rows.length()).map { rows.getJSONObject(it) }.filter { it.getString("tabla") == tabla }
            .map { row -> row.keys().asSequence().filter { it != "tabla" && it != "status" && it != "stock" }.map { "$it=" + row.getString(it) }.toList() }
    }

    // ---- issue 5: ingredients

    @Test
    fun ingredientListShowsEveryIngredientAndFiltersByName() {
        // A price of 1250 and a stock of 5000 are shown below with grouping separators, as
        // 1,250.00 and 5,000.00.
        ingredient("Harina", "1000", "1250", "5000")
        ingredient("Huevo", "1", "1.5")
        val list = start(Lista_Ingredientes::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.RecyclerViewIngrediente)
        // The last text of each row is left out of the comparison.
        assertEquals(listOf(listOf("Harina", "1000", "Gramos", "Precio:", "1,250.00", "Stock:", "5,000.00"),
            listOf("Huevo", "1", "Gramos", "Precio:", "1.50", "Stock:", "0.00")), rowTexts(rv).map { it.dropLast(1) })
        type(list, R.id._Txt_Buscar_Ingrediente, "hue")
        list.findViewById<View>(R.id.btnBusIngR).performClick()
        idle()
        assertEquals(listOf("Huevo"), rowTexts(rv).map { it[0] })
    }

    @Test
    fun newIngredientIsSavedWithItsPricePerUnitAndTheListShowsIt() {
        val list = start(Lista_Ingredientes::class.java)
        // This menu item opens the editor in "Nuevo" mode.
        shadowOf(list).clickMenuItem(R.id._MNuevoIngre)
        val editor = start(Ingredientes::class.java, next(list, Ingredientes::class.java))
        assertEquals("Nuevo", editor.ingredientId)
        type(editor, R.id._Txt_Nombre_Ingrediente, "Harina")
        type(editor, R.id._Txt_Cantidad_Ingrediente, "1000")
        type(editor, R.id._Txt_Precio_Ingrediente, "10")
        // A stock typed as "5,000" is stored as 5000.
        type(editor, R.id.TxtStockIngrediente, "5,000")
        editor.findViewById<Button>(R.id._Btn_Guardar).performClick()
        // 10 / 1000 gives a precio_fraccionado of 0.01.
        assertEquals(listOf(listOf("Harina", "1000", "Gramos", "10", "0.01", "5000")),
            query("select nombre_ingrediente,cantidad,unidad,precio,precio_fraccionado,stock from ingredientes"))
        val back = start(Lista_Ingredientes::class.java, next(editor, Lista_Ingredientes::class.java))
        assertEquals("Harina", rowTexts(back.findViewById(R.id.RecyclerViewIngrediente))[0][0])
    }

    @Test
    fun ingredientSaveRefusesMissingDataAQuantityBelowOneAndADuplicateName() {
        ingredient("Harina", "1000", "10")
        val editor = start(Ingredientes::class.java, "id_ingrediente" to "Nuevo", "dedonde" to "Lista_ingredientes")
        val save = editor.findViewById<Button>(R.id._Btn_Guardar)
        // No name is given, so the save is refused.
        type(editor, R.id._Txt_Cantidad_Ingrediente, "1000")
        type(editor, R.id._Txt_Precio_Ingrediente, "10")
        save.performClick()
        assertEquals("Faltan datos del ingrediente", toast())
        type(editor, R.id._Txt_Nombre_Ingrediente, "Sal")
        // A cantidad of 0.5 is below 1 and is refused with the same message.
        type(editor, R.id._Txt_Cantidad_Ingrediente, "0.5")
        save.performClick()
        assertEquals("Faltan datos del ingrediente", toast())
        // "harina" clashes with the seeded "Harina", so the duplicate check ignores letter case.
        type(editor, R.id._Txt_Nombre_Ingrediente, "harina")
        type(editor, R.id._Txt_Cantidad_Ingrediente, "1000")
        save.performClick()
        assertEquals("Ya existe un ingrediente con ese nombre, use otro por favor", toast())
        // Only the seeded row exists, and none of the refusals left the editor.
        assertEquals(1, query("select * from ingredientes").size)
        assertNull(shadowOf(editor).nextStartedActivity)
    }

    @Test
    fun tappedIngredientOpensInTheEditorAndItsNewPriceIsSaved() {
        val harina = ingredient("Harina", "1000", "1250", "5000")
        val list = start(Lista_Ingredientes::class.java)
        row(list.findViewById(R.id.RecyclerViewIngrediente), "Harina").performClick()
        val editor = start(Ingredientes::class.java, next(list, Ingredientes::class.java))
        // An existing ingredient shows its price with two decimals, and its save button reads
        // Editar.
        assertEquals("1250.00", text(editor, R.id._Txt_Precio_Ingrediente))
        assertEquals("Editar", text(editor, R.id._Btn_Guardar))
        type(editor, R.id._Txt_Precio_Ingrediente, "2000")
        editor.findViewById<Button>(R.id._Btn_Guardar).performClick()
        // The new price gives 2000 / 1000 = 2.00 a unit. The stock is saved back as "5000.00", the
        // way the editor showed it.
        assertEquals(listOf(listOf(harina, "2000", "2.00", "5000.00")),
            query("select id_ingrediente,precio,printf('%.2f', precio_fraccionado),stock from ingredientes"))
        next(editor, Lista_Ingredientes::class.java)
    }

    @Test
    fun deletingAnIngredientAsksThenRemovesItAndItsRecipeLines() {
        val (pan, harina, _) = pan()
        // A "Nuevo" ingredient has nothing to delete yet.
        val nuevo = start(Ingredientes::class.java, "id_ingrediente" to "Nuevo")
        nuevo.findViewById<Button>(R.id._Btn_Eliminar_Ingrediente).performClick()
        assertEquals("Primero crea un ingrediente", toast())

        val editor = start(Ingredientes::class.java, "id_ingrediente" to harina, "nombre_ingrediente" to "Harina")
        editor.findViewById<Button>(R.id._Btn_Eliminar_Ingrediente).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(listOf(listOf("Huevo")), query("select nombre_ingrediente from ingredientes"))
        // Pan had two lines; only the harina line is removed, leaving the huevo line.
        assertEquals(1, query("select * from receta_det where id_receta=$pan").size)
        next(editor, Lista_Ingredientes::class.java)
    }

    // ---- issue 6: recipes

    @Test
    fun recipeListShowsCostSaleAndUnitPriceAndFindsByName() {
        val (pan, _, _) = pan()
        // Arepa has a blank ganancia and blank porciones, so Pan's row is the second one shown.
        insert("receta_enc", "nombre_receta" to "Arepa", "ganancia" to "", "porciones" to "")
        val list = start(Lista_Recetas::class.java)
        val rv = list.findViewById<RecyclerView>(R.id._recyclerViewRecetas)
        assertEquals(listOf("Pan", "Costo:", "5.00", "Ganancia %:", "25.0", "Precio venta:", "6.25", "Porciones:", "4.0",
            "Precio porcion:", "1.56", pan), rowTexts(rv)[1])
        // The label counts every recipe before a search and the matches after one.
        assertEquals("Total recetas: 2", text(list, R.id.txtInfoRecetas))
        type(list, R.id.txtBuscarRecetas, "pan")
        list.findViewById<View>(R.id.btnBusLisRec).performClick()
        // the shown list changes only on the main thread, once the search is done
        assertEquals(2, rv.adapter!!.itemCount)
        idle()
        assertEquals(listOf("Pan"), rowTexts(rv).map { it[0] })
        assertEquals("Total recetas encontradas con ese nombre: 1", text(list, R.id.txtInfoRecetas))
        row(rv, "Pan").performClick()
        assertEquals(pan, next(list, Recetas::class.java).getStringExtra("id_receta"))
        // The recipe list uses the same menu id to open a new recipe, marked by "Nueva".
        shadowOf(list).clickMenuItem(R.id._MNuevoIngre)
        assertEquals("Nueva", next(list, Recetas::class.java).getStringExtra("id_receta"))
    }

    @Test
    fun theIngredientPickersSearchChangesTheShownListOnlyOnTheMainThread() {
        ingredient("Harina", "1000", "10")
        ingredient("Huevo", "1", "1.5")
        val pick = start(Lista_Ingredientes_Receta::class.java, "id_receta" to "1", "nombre_receta" to "Pan")
        val rv = pick.findViewById<RecyclerView>(R.id.RecyclerViewIngrediente)
        type(pick, R.id._Txt_Buscar_Ingrediente, "hue")
        pick.findViewById<View>(R.id.btnBusIngR).performClick()
        // Before idling, the picker's adapter still holds both ingredients.
        assertEquals(2, rv.adapter!!.itemCount)
        idle()
        assertEquals(listOf("Huevo"), rowTexts(rv).map { it[0] })
    }

    @Test
    fun newRecipeIsSavedBeforeIngredientsAreAddedAndPickingOneAddsItsLine() {
        val harina = ingredient("Harina", "1000", "10")
        val recetas = start(Recetas::class.java, "id_receta" to "Nueva")
        // An unsaved recipe cannot take ingredients yet.
        recetas.findViewById<Button>(R.id._Btn_Incluir_Ingrediente).performClick()
        assertEquals("Primero crea la receta", toast())
        type(recetas, R.id._Txt_Nombre_Receta, "Pan")
        type(recetas, R.id._Txt_Porcentaje_Ganancia, "25")
        type(recetas, R.id._Txt_Numero_Porcion, "4")
        recetas.findViewById<Button>(R.id._Btn_Guardar_Receta).performClick()
        // single() fails unless the save wrote exactly one row, and its id must match the recipeId
        // the activity now holds.
        val id = query("select id_receta,nombre_receta,ganancia,porciones from receta_enc").single()
        assertEquals(listOf(recetas.recipeId, "Pan", "25", "4"), id)

        recetas.findViewById<Button>(R.id._Btn_Incluir_Ingrediente).performClick()
        val pick = start(Lista_Ingredientes_Receta::class.java, next(recetas, Lista_Ingredientes_Receta::class.java))
        // The empty quantity is refused. Picking Harina at 200 and then at 250 leaves one line of
        // 250, so picking it again replaces the quantity rather than adding a second line.
        for (quantity in listOf("", "200", "250")) {
            row(pick.findViewById(R.id.RecyclerViewIngrediente), "Harina").performClick()
            dialog().findViewById<EditText>(R.id._Txt_Cantidad_Ingrediente).setText(quantity)
            dialog().findViewById<Button>(R.id._Aceptar).performClick()
        }
        assertEquals(listOf(listOf(recetas.recipeId, harina, "250.00")), query("select id_receta,id_ingrediente,printf('%.2f', cantidad) from receta_det"))
        val back = next(pick, Recetas::class.java)
        assertEquals(recetas.recipeId, back.getStringExtra("id_receta"))
        // 250 × 0.01 gives a recipe cost of 2.50.
        assertEquals("2.50", text(start(Recetas::class.java, back), R.id._Txt_Costo_Receta))
    }

    @Test
    fun recipeShowsItsCostsAndTheyFollowAChangedAndARemovedIngredient() {
        val (pan, _, _) = pan()
        val recetas = start(Recetas::class.java, "id_receta" to pan)
        fun totals() = listOf(R.id._Txt_Costo_Receta, R.id._Txt_Total_Receta, R.id._Txt_Precio_Porcion).map { text(recetas, it) }
        val rv = recetas.findViewById<RecyclerView>(R.id.RecicleView_Ingredientes)
        assertEquals(listOf("5.00", "6.25", "1.56"), totals())
        // The harina line shows 200 × 0.01 = 2.00 as its price; the second text and the last text
        // of the row are skipped.
        assertEquals(listOf("Harina", "Gramos", "Precio:", "2.00", "Stock:", "5000"), rowTexts(rv)[0].filterIndexed { i, _ -> i != 1 }.dropLast(1))

        // In a line's dialog, the positive button leads to a quantity edit and the negative one
        // removes the line.
        row(rv, "Huevo").performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        dialog().findViewById<TextInputEditText>(R.id._Txt_Cantidad_Ingrediente).setText("4")
        dialog().findViewById<Button>(R.id._Aceptar).performClick()
        // Huevo at 4 × 1.50 = 6.00 plus 2.00 gives 8.00. Times 1.25 that is 10.00, and over 4
        // portions 2.50.
        assertEquals(listOf("8.00", "10.00", "2.50"), totals())

        row(rv, "Harina").performClick()
        press(DialogInterface.BUTTON_NEGATIVE)
        // With Harina gone, only 6.00 remains; the sale price is 7.50, and 1.875 a portion is
        // shown as 1.88.
        assertEquals(listOf("6.00", "7.50", "1.88"), totals())
        assertEquals(listOf("Huevo"), rowTexts(rv).map { it[0] })
    }

    @Test
    fun preparationStepsAreSavedAndShownAgain() {
        val (pan, _, _) = pan()
        val recetas = start(Recetas::class.java, "id_receta" to pan)
        recetas.findViewById<Button>(R.id._Btn_Preparacion).performClick()
        dialog().findViewById<EditText>(R.id._Txt_Preparacion).setText("Mezclar\nHornear")
        dialog().findViewById<Button>(R.id._Btn_Guardar_Preparacion).performClick()
        // The steps are stored in receta_enc's costo column, with the line break kept.
        assertEquals(listOf(listOf("Mezclar\nHornear")), query("select costo from receta_enc"))
        recetas.findViewById<Button>(R.id._Btn_Preparacion).performClick()
        assertEquals("Mezclar\nHornear", dialog().findViewById<EditText>(R.id._Txt_Preparacion).text.toString())
    }

    @Test
    fun deletingARecipeIsRefusedUntilSavedThenRemovesItWithItsLines() {
        val nueva = start(Recetas::class.java, "id_receta" to "Nueva")
        nueva.findViewById<Button>(R.id._Btn_Borrar_Receta).performClick()
        assertEquals("Primero crea una receta", toast())

        val (pan, _, _) = pan()
        val recetas = start(Recetas::class.java, "id_receta" to pan)
        recetas.findViewById<Button>(R.id._Btn_Borrar_Receta).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(0, query("select * from receta_enc").size + query("select * from receta_det").size)
        next(recetas, Lista_Recetas::class.java)
    }

    @Test
    fun aBatchTakesTheQuantitiesFromTheIngredientsAndAddsThePortionsToTheRecipe() {
        val (pan, harina, huevo) = pan()
        // The expected lists give the recipe's stock first, then the ingredients' stock.
        fun stocks() = query("select stock from receta_enc union all select stock from ingredientes").map { it[0] }
        fun batch(sql: String) {
            DatabaseHelper(app, 3).writableDatabase.use { it.execSQL(sql) }
            val recetas = start(Recetas::class.java, "id_receta" to pan)
            recetas.findViewById<Button>(R.id._Btn_Add_Inventario).performClick()
            press(DialogInterface.BUTTON_POSITIVE)
            assertEquals("Inventario actualizado", toast())
        }
        // a blank recipe stock counts as none
        batch("update receta_enc set stock=''")
        // A blank stock plus 4 portions gives 4.0. Harina drops 5000 − 200 = 4800 and huevo 12 − 2
        // = 10.
        assertEquals(listOf("4.0", "4800.0", "10.0"), stocks())
        // an unreadable ingredient stock counts as 0 and leaves the recipe's stock alone
        batch("update ingredientes set stock='x' where id_ingrediente=$huevo")
        // The recipe goes 4 + 4 = 8.0 and harina 4800 − 200 = 4600, while huevo goes from an
        // unreadable stock of 0 to 0 − 2 = −2.0.
        assertEquals(listOf("8.0", "4600.0", "-2.0"), stocks())
    }

    @Test
    fun thePhotoNeedsASessionAndThePickedImageBecomesTheRecipePhoto() {
        val (pan, _, _) = pan()
        val recetas = start(Recetas::class.java, "id_receta" to pan)
        recetas.findViewById<Button>(R.id._Btn_Foto).performClick()
        // With no session, the photo button only shows a toast.
        assertEquals("Debes crear un usuario y abrir sesion para usar la funcion de foto", toast())

        // Setting "logeado" alone is enough here; no user id is needed.
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit().putString("logeado", "Si").commit()
        val logged = start(Recetas::class.java, "id_receta" to pan)
        logged.findViewById<Button>(R.id._Btn_Foto).performClick()
        dialog().findViewById<Button>(R.id.btnSeleccionarFoto).performClick()
        val chooser = shadowOf(logged).nextStartedActivityForResult
        // The image chooser is started for a result with request code 111.
        assertEquals(111, chooser.requestCode)
        val image = android.net.Uri.parse("content://fotos/pan.jpg")
        // The content URI is registered with bytes so the activity can read it when the result
        // arrives.
        shadowOf(app.contentResolver).registerInputStream(image, "jpeg".byteInputStream())
        shadowOf(logged).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(image))
        // urlfoto holds a file URI, the same value as the activity's photoUrl, and the file it
        // points to contains the picked bytes.
        val url = query("select urlfoto from receta_enc").single().single()!!
        assertEquals(url, logged.photoUrl)
        assertEquals("jpeg", java.io.File(android.net.Uri.parse(url).path!!).readText())
    }

    @Test
    fun aLoggedInUsersNewAndDeletedIngredientsReachTheServerBackup() {
        logIn("a-ingredientes")
        val editor = start(Ingredientes::class.java, "id_ingrediente" to "Nuevo", "dedonde" to "Lista_ingredientes")
        // The & in the name checks that the value reaches the backup unchanged.
        type(editor, R.id._Txt_Nombre_Ingrediente, "Sal & pimienta")
        type(editor, R.id._Txt_Cantidad_Ingrediente, "100")
        type(editor, R.id._Txt_Precio_Ingrediente, "3")
        editor.findViewById<Button>(R.id._Btn_Guardar).performClick()
        val id = query("select id_ingrediente from ingredientes").single().single()
        assertEquals(listOf(listOf("id_ingrediente=$id", "nombre_ingrediente=Sal & pimienta", "cantidad=100", "unidad=Gramos",
            "precio=3", "precio_fraccionado=0.03")), backup("a-ingredientes", "ingredientes"))
        assertEquals("Nuevo", editor.ingredientId)

        val delete = start(Ingredientes::class.java, "id_ingrediente" to id!!)
        delete.findViewById<Button>(R.id._Btn_Eliminar_Ingrediente).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // Deleting the ingredient also removes it from the backup.
        assertEquals(emptyList<List<String>>(), backup("a-ingredientes", "ingredientes"))
    }

    @Test
    fun aLoggedInUsersRecipeItsLinesAndStepsReachTheServerBackupAndLeaveItWhenDeleted() {
        logIn("a-recetas")
        val (pan, harina, huevo) = pan()
        // The spaces and # in the name check that it reaches the backup unchanged.
        DatabaseHelper(app, 3).writableDatabase.use { it.execSQL("update receta_enc set nombre_receta='Pan de maiz #1'") }
        val pick = start(Lista_Ingredientes_Receta::class.java, "id_receta" to pan, "nombre_receta" to "Pan de maiz #1")
        row(pick.findViewById(R.id.RecyclerViewIngrediente), "Huevo").performClick()
        dialog().findViewById<EditText>(R.id._Txt_Cantidad_Ingrediente).setText("3")
        dialog().findViewById<Button>(R.id._Aceptar).performClick()
        val recetas = start(Recetas::class.java, next(pick, Recetas::class.java))
        recetas.findViewById<Button>(R.id._Btn_Preparacion).performClick()
        dialog().findViewById<EditText>(R.id._Txt_Preparacion).setText("Mezclar &\nhornear")
        dialog().findViewById<Button>(R.id._Btn_Guardar_Preparacion).performClick()
        // The line break in the steps arrives as <br>, and the empty urlfoto is kept as an empty
        // value.
        assertEquals(listOf(listOf("id_receta=$pan", "nombre_receta=Pan de maiz #1", "ganancia=25", "porciones=4",
            "costo=Mezclar &<br>hornear", "urlfoto=")), backup("a-recetas", "receta_enc"))
        // Picking Huevo again replaced its 2 with 3, while harina keeps 200.
        assertEquals(listOf("$harina:200", "$huevo:3"), backup("a-recetas", "receta_det").map {
            it.first { c -> c.startsWith("id_ingrediente=") }.substringAfter("=") + ":" + it.first { c -> c.startsWith("cantidad=") }.substringAfter("=") })

        row(recetas.findViewById(R.id.RecicleView_Ingredientes), "Huevo").performClick()
        // Removing the Huevo line also takes it out of the backup.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(1, backup("a-recetas", "receta_det").size)
        recetas.findViewById<Button>(R.id._Btn_Borrar_Receta).performClick()
        press(DialogInterface.BUTTON_POSITIVE)
        // Deleting the recipe removes its header and its remaining line from the backup.
        assertEquals(0, backup("a-recetas", "receta_enc").size + backup("a-recetas", "receta_det").size)
    }
}
