/*
 * Drives the fusion-recipe screens end to end under Robolectric: the fusion list, the fusion
 * editor, the pickers for whole recipes and loose ingredients, and their confirmation dialogs.
 * Before every test, setUp seeds the shared database through ShopFixtures. Where a test needs it,
 * combo() builds a ready-made fusion. Tests then start activities, click views and check both the
 * texts shown and the rows stored in receta_fusion_enc, receta_fusion_det and
 * receta_fusion_det_ingre. Small helpers wrap starting a screen, reading the next navigation and
 * answering the latest dialog, and each idles the main looper so posted work finishes before the
 * assertions.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sytatec.costorecetas.ShopFixtures.idle
import com.sytatec.costorecetas.ShopFixtures.ingredient
import com.sytatec.costorecetas.ShopFixtures.insert
import com.sytatec.costorecetas.ShopFixtures.query
import com.sytatec.costorecetas.ShopFixtures.row
import com.sytatec.costorecetas.ShopFixtures.rowTexts
import com.sytatec.costorecetas.ShopFixtures.text
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Issue 7: fusion recipes made of whole recipes and loose ingredients. */
@RunWith(RobolectricTestRunner::class)
class FusionTest {
    /**
     * Row ids of the seeded ingredients and recipes, set again in setUp before every test and used
     * to build expected rows and fusion lines.
     */
    private var harina = 0L
    private var azucar = 0L
    private var pan = 0L
    private var torta = 0L

    /** Harina 0.02 and Azucar 0.01 a gram; Pan: 1000 g harina for 8 portions (2.50 each);
     *  Torta: 400 g azucar + 200 g harina for 4 portions (2.00 each). */
    @Before
    fun setUp() {
        ShopFixtures.prepare()
        // Screens that load images through Picasso need its content provider, which Robolectric
        // does not create on its own.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // Harina starts with 5000 in stock and Azucar with 2000; the inventory test draws these
        // down to 4950 and 1800.
        harina = ingredient("Harina", "20", 0.02, "5000")
        azucar = ingredient("Azucar", "10", 0.01, "2000")
        // Pan costs 1000 × 0.02 = 20.00 over 8 portions, which is 2.50 a portion, the unit cost
        // the fusion screen shows for it.
        pan = ShopFixtures.recipe("Pan", "0", "8", "0", harina, 1000.0)
        torta = ShopFixtures.recipe("Torta", "0", "4", "0", azucar, 400.0)
        // Torta gets its second ingredient line here, because recipe() as called takes only one.
        // Its cost is 400 × 0.01 + 200 × 0.02 = 8.00 over 4 portions, or 2.00 a portion.
        insert("receta_det", "id_receta" to torta, "id_ingrediente" to harina, "cantidad" to 200.0)
    }

    /** Combo: 2 portions of Pan (5.00), 1 of Torta (2.00) and 100 g azucar (1.00); cost 8.00, 50 %, 4 portions. */
    private fun combo(): Long {
        // A ganancia of 50 on a cost of 8.00 gives a sale price of 12.00 and a difference of 4.00.
        // Split over 4 portions that is 3.00 a portion; the list and editor tests assert these
        // totals.
        val id = insert("receta_fusion_enc", "nombre" to "Combo", "ganancia" to "50", "porciones" to "4")
        insert("receta_fusion_det", "id_receta_fusion" to id, "id_receta" to pan, "cantidad" to 2)
        insert("receta_fusion_det", "id_receta_fusion" to id, "id_receta" to torta, "cantidad" to 1)
        insert("receta_fusion_det_ingre", "id_receta_fusion" to id, "id_ingrediente" to azucar, "cantidad" to 100)
        return id
    }

    /**
     * setClass points the intent at cls, even when the intent came from nextStartedActivity.
     * Idling afterwards lets work posted during setup finish before the caller reads any views.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T {
        val a = Robolectric.buildActivity(cls, intent.setClass(ShopFixtures.app, cls)).setup().get()
        idle()
        return a
    }

    /**
     * The id is passed as a String extra, whether it is a row id or the "Nueva" marker used for a
     * fusion that is not saved yet.
     */
    private fun fusion(id: Any) = start(Fusion_Recetas::class.java, Intent().putExtra("id_receta_fusion", id.toString()))

    /**
     * Each call consumes one started intent from the shadow. If nothing was started, reading its
     * component throws, which fails the test.
     */
    private fun next(a: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    private fun tap(a: Activity, id: Int) {
        a.findViewById<View>(id).performClick()
        idle()
    }

    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)

    /**
     * Returns the most recently shown dialog, so answers always go to whatever dialog the last
     * click opened.
     */
    private fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    /** Types the quantity into the open dialog and presses its accept button. */
    private fun answer(field: Int, accept: Int, quantity: String) {
        dialog().findViewById<EditText>(field).setText(quantity)
        dialog().findViewById<TextView>(accept).performClick()
        idle()
    }

    private fun yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * Reads four texts in this order: cost, sale total, profit difference and price per portion.
     */
    private fun totals(a: Activity) = listOf(R.id._Txt_Costo_Fusion, R.id._Txt_Total_Receta_Fusion,
        R.id._Txt_Diferencia_Ganancia_Fusion, R.id._Txt_Precio_Porcion_Fusion).map { text(a, it) }

    @Test
    fun listShowsEachFusionWithCostAndSalePrice_searchesByName_andOpensOneOrANewOne() {
        val id = combo()
        insert("receta_fusion_enc", "nombre" to "Otro", "ganancia" to "0", "porciones" to "1")
        val list = start(Lista_Fusion::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Otro has no lines, so its cost and sale price are 0.00. Its id is one more than Combo's
        // because it is inserted right after.
        assertEquals(listOf(listOf("Combo", id.toString(), "Costo: ", "8.00", "Precio venta: ", "12.00"),
            listOf("Otro", (id + 1).toString(), "Costo: ", "0.00", "Precio venta: ", "0.00")), rowTexts(rv))

        type(list, R.id._Txt_Buscar_Fusiones, "omb")
        list.findViewById<View>(R.id.btnBusLisFuc).performClick()
        // The search runs in the background; the shown list changes only when its result is posted.
        assertEquals(2, rv.adapter!!.itemCount)
        idle()
        assertEquals(listOf("Combo"), rowTexts(rv).map { it[0] })

        row(rv, "Combo").performClick()
        assertEquals(id.toString(), next(list, Fusion_Recetas::class.java).getStringExtra("id_receta_fusion"))
        // The floating button opens the editor for a new fusion, marked by "Nueva".
        tap(list, R.id.floatingActionButton)
        assertEquals("Nueva", next(list, Fusion_Recetas::class.java).getStringExtra("id_receta_fusion"))
    }

    @Test
    fun newFusionIsCreatedWithItsFirstRecipe_andAnotherRecipeIsAddedToIt() {
        val screen = fusion("Nueva")
        type(screen, R.id._Txt_Nombre_Receta_Fusion, "Combo")
        // Including a recipe on an unsaved fusion saves nothing yet; the picker receives the
        // "Nueva" marker together with the typed name.
        tap(screen, R.id._Btn_Incluir_Receta)
        val pick = next(screen, Lista_Recetas_Fusion::class.java)
        assertEquals(listOf("Nueva", "Combo"), listOf(pick.getStringExtra("id_receta_fusion"), pick.getStringExtra("nombre_receta")))

        var picker = start(Lista_Recetas_Fusion::class.java, pick)
        row(picker.findViewById(R.id._recyclerViewRecetasFusion), "Pan").performClick()
        // Accepting a quantity for a "Nueva" fusion first creates the header, with ganancia 0, 1
        // portion and stock 0, and then the line. It then reopens the editor with the new id and
        // finishes the picker.
        answer(R.id._Txt_Cantidad_Fusion, R.id._Btn_Aceptar_Fusion, "2")
        val id = query("select id_receta_fusion from receta_fusion_enc where nombre='Combo'").single()[0]!!
        assertEquals(listOf(listOf("Combo", "0", "1", "0")), query("select nombre,ganancia,porciones,stock from receta_fusion_enc"))
        assertEquals(id, next(picker, Fusion_Recetas::class.java).getStringExtra("id_receta_fusion"))
        assertTrue(picker.isFinishing)

        picker = start(Lista_Recetas_Fusion::class.java, Intent().putExtra("id_receta_fusion", id).putExtra("nombre_receta", "Combo"))
        row(picker.findViewById(R.id._recyclerViewRecetasFusion), "Torta").performClick()
        answer(R.id._Txt_Cantidad_Fusion, R.id._Btn_Aceptar_Fusion, "1")
        assertEquals(listOf(listOf(id, "$pan", "2"), listOf(id, "$torta", "1")),
            query("select id_receta_fusion,id_receta,cantidad from receta_fusion_det order by id_receta_det"))
        // The cost is 2 × 2.50 + 1 × 2.00 = 7.00. With ganancia 0 the sale price is also 7.00, the
        // difference is 0.00, and the single portion costs 7.00.
        assertEquals(listOf("7.00", "7.00", "0.00", "7.00"), totals(fusion(id)))
    }

    @Test
    fun refusals_emptyFusionName_emptyQuantity_andANameAlreadyUsed() {
        val screen = fusion("Nueva")
        // With no fusion name, the editor shows a toast and starts no screen.
        tap(screen, R.id._Btn_Incluir_Receta)
        assertEquals("Escriba un nombre para la receta", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(screen).nextStartedActivity)

        val picker = start(Lista_Recetas_Fusion::class.java, Intent().putExtra("id_receta_fusion", "Nueva").putExtra("nombre_receta", "Combo"))
        row(picker.findViewById(R.id._recyclerViewRecetasFusion), "Pan").performClick()
        // An empty quantity leaves the dialog open and saves no header.
        answer(R.id._Txt_Cantidad_Fusion, R.id._Btn_Aceptar_Fusion, "")
        assertEquals("Debe indicar la cantidad del ingrediente", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShowing)
        assertEquals(emptyList<Any>(), query("select * from receta_fusion_enc"))

        // combo() now creates a fusion named Combo, so accepting the still-open dialog for
        // "Nueva"/"Combo" runs into the duplicate-name check.
        val id = combo()
        // A new fusion named like an existing one saves nothing and the picker stays open.
        answer(R.id._Txt_Cantidad_Fusion, R.id._Btn_Aceptar_Fusion, "1")
        assertEquals("Ya existe una receta fusionada con ese nombre, use otro por favor", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(picker).nextStartedActivity)
        val other = insert("receta_fusion_enc", "nombre" to "Otro", "ganancia" to "0", "porciones" to "1")
        val renamed = fusion(other)
        type(renamed, R.id._Txt_Nombre_Receta_Fusion, "Combo")
        // Calculating after renaming an existing fusion to a name already in use changes neither
        // stored name.
        tap(renamed, R.id._Btn_Calcular_Fusion)
        assertEquals(listOf(listOf("$id", "Combo"), listOf("$other", "Otro")), query("select id_receta_fusion,nombre from receta_fusion_enc"))
    }

    @Test
    fun looseIngredientIsPickedFromTheSearchableListAndAdded_creatingTheFusionWhenNew() {
        val id = combo()
        val screen = fusion(id)
        tap(screen, R.id._Btn_Incluir_ingrediente)
        val pick = next(screen, Lista_Ingredientes_Fusion::class.java)
        assertEquals(listOf("$id", "Combo"), listOf(pick.getStringExtra("id_receta_fusion"), pick.getStringExtra("nombre_receta")))

        val list = start(Lista_Ingredientes_Fusion::class.java, pick)
        val rv = list.findViewById<RecyclerView>(R.id.recyclerViewIngredientesFusion)
        // The search matches by substring, so "ari" finds only Harina.
        type(list, R.id._Txt_Buscar_Ingredientes_Fusion, "ari")
        tap(list, R.id.btnBusIngF)
        assertEquals(listOf("Harina"), rowTexts(rv).map { it[0] })
        row(rv, "Harina").performClick()
        // The new 50 g harina line is added next to Combo's existing 100 g azucar line.
        answer(R.id._Txt_Cantidad_Ingrediente, R.id._Aceptar, "50")
        assertEquals(listOf(listOf("$id", "$azucar", "100"), listOf("$id", "$harina", "50")),
            query("select id_receta_fusion,id_ingrediente,cantidad from receta_fusion_det_ingre"))
        assertEquals("$id", next(list, Fusion_Recetas::class.java).getStringExtra("id_receta_fusion"))
        assertTrue(list.isFinishing)

        // Picking an ingredient for "Nueva" with the name Solo creates the Solo header and then
        // its first ingredient line.
        val fresh = start(Lista_Ingredientes_Fusion::class.java, Intent().putExtra("id_receta_fusion", "Nueva").putExtra("nombre_receta", "Solo"))
        row(fresh.findViewById(R.id.recyclerViewIngredientesFusion), "Azucar").performClick()
        answer(R.id._Txt_Cantidad_Ingrediente, R.id._Aceptar, "30")
        val solo = query("select id_receta_fusion from receta_fusion_enc where nombre='Solo'").single()[0]
        assertEquals(listOf(listOf(solo, "$azucar", "30")),
            query("select id_receta_fusion,id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion=$solo"))
        assertEquals(solo, next(fresh, Fusion_Recetas::class.java).getStringExtra("id_receta_fusion"))

        // A second new fusion with the same name Solo is refused, and the picker starts nothing.
        val again = start(Lista_Ingredientes_Fusion::class.java, Intent().putExtra("id_receta_fusion", "Nueva").putExtra("nombre_receta", "Solo"))
        row(again.findViewById(R.id.recyclerViewIngredientesFusion), "Azucar").performClick()
        answer(R.id._Txt_Cantidad_Ingrediente, R.id._Aceptar, "30")
        assertEquals("Ya existe una receta fusionada con ese nombre, use otro por favor", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun fusionShowsEachLineAndTheTotals_andRecalculatesWithNewGananciaAndPorciones() {
        val id = combo()
        val screen = fusion(id)
        // Recipe lines show the portions used with two decimals and their cost per portion. The
        // ingredient line shows its quantity with a unit text, a cost of 0.01 a unit, and a line
        // cost of 100 × 0.01 = 1.00.
        assertEquals(listOf(listOf("Pan", "receta", "$pan", "Cantidad: ", "2.00", "Costo unitario: ", "2.50", "Costo: ", "5.00"),
            listOf("Torta", "receta", "$torta", "Cantidad: ", "1.00", "Costo unitario: ", "2.00", "Costo: ", "2.00"),
            listOf("Azucar", "ingrediente", "$azucar", "Cantidad: ", "100.0 Pieza", "Costo unitario: ", "0.01", "Costo: ", "1.00")),
            rowTexts(screen.findViewById(R.id.RecicleView_Recetas)))
        assertEquals(listOf("8.00", "12.00", "4.00", "3.00"), totals(screen))

        type(screen, R.id._Txt_Porcentaje_Ganancia_fusion, "25")
        type(screen, R.id._Txt_Numero_Porcion_Fusion, "2")
        tap(screen, R.id._Btn_Calcular_Fusion)
        // A sale price of 8.00 × 1.25 = 10.00 gives a difference of 2.00, and 10.00 over 2
        // portions is 5.00. Both new values are saved to the header.
        assertEquals(listOf("8.00", "10.00", "2.00", "5.00"), totals(screen))
        assertEquals(listOf(listOf("25", "2")), query("select ganancia,porciones from receta_fusion_enc"))

        type(screen, R.id._Txt_Porcentaje_Ganancia_fusion, "")
        tap(screen, R.id._Btn_Calcular_Fusion)
        // A blank ganancia is stored as "0", and porciones is written back as "2.0". That gives a
        // sale price of 8.00, a difference of 0.00 and 4.00 a portion.
        assertEquals(listOf(listOf("0", "2.0")), query("select ganancia,porciones from receta_fusion_enc"))
        assertEquals(listOf("8.00", "8.00", "0.00", "4.00"), totals(screen))
    }

    @Test
    fun aLineIsDeletedFromItsDialog_andTheTotalsFollow() {
        val id = combo()
        val screen = fusion(id)
        val rv = screen.findViewById<RecyclerView>(R.id.RecicleView_Recetas)
        row(rv, "Pan").performClick()
        // Tapping a line opens a delete dialog, and the positive button confirms it.
        yes()
        assertEquals(listOf(listOf("$torta")), query("select id_receta from receta_fusion_det"))
        assertEquals(listOf("Torta", "Azucar"), rowTexts(rv).map { it[0] })
        // What remains is 2.00 for Torta plus 1.00 for azucar, a cost of 3.00. With 50 % that is a
        // sale price of 4.50 and a difference of 1.50. Over 4 portions the price is 1.125, shown
        // as 1.12.
        assertEquals(listOf("3.00", "4.50", "1.50", "1.12"), totals(screen))

        row(rv, "Azucar").performClick()
        yes()
        assertEquals(emptyList<Any>(), query("select * from receta_fusion_det_ingre"))
    }

    @Test
    fun addingToInventoryTakesTheComponentsFromStockAndAddsThePortions() {
        val id = combo()
        // Pan gets a stock of 10 so its portions come out of stock, while Torta keeps none.
        ShopFixtures.db().execSQL("update receta_enc set stock='10' where id_receta=$pan")
        val screen = fusion(id)
        tap(screen, R.id.BtnAddInventarioFusion)
        // The 4.0 in the message is the fusion's porciones value.
        assertTrue(shadowOf(dialog()).message.toString().startsWith("Estas seguro de Añadir la cantidad: 4.0 al INVENTARIO de Combo"))
        yes()
        // Pan has stock: 2 portions leave it; Torta has none: 1 of its 4 portions takes 100 g azucar and 50 g harina.
        assertEquals(listOf(listOf("8.0"), listOf("0")), query("select stock from receta_enc order by id_receta"))
        assertEquals(listOf(listOf("4950.0"), listOf("1800.0")), query("select stock from ingredientes order by id_ingrediente"))
        // The fusion's own stock receives its 4 portions.
        assertEquals(listOf(listOf("4.0")), query("select stock from receta_fusion_enc"))
        assertEquals("Inventario actualizado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun portionsTypedWithACommaStillAddToInventory() {
        val screen = fusion(combo())
        // "4,5" uses a comma as the decimal mark, and the inventory step still completes.
        type(screen, R.id._Txt_Numero_Porcion_Fusion, "4,5")
        tap(screen, R.id.BtnAddInventarioFusion)
        yes()
        assertEquals("Inventario actualizado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deletingTheFusionRemovesItWithItsLines() {
        val id = combo()
        val screen = fusion(id)
        tap(screen, R.id._Btn_Borrar_Fusion)
        yes()
        // After confirming, the header and both kinds of line are gone, and the editor moves to
        // MainActivity and finishes.
        for (table in listOf("receta_fusion_enc", "receta_fusion_det", "receta_fusion_det_ingre"))
            assertEquals(emptyList<Any>(), query("select * from $table"))
        next(screen, MainActivity::class.java)
        assertTrue(screen.isFinishing)
    }
}
