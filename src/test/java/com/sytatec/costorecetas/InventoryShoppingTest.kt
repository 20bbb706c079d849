/*
 * Drives the inventory, shopping-list and ingredient-editor screens under Robolectric against a
 * database seeded through ShopFixtures, then checks what the lists show and what the tables hold.
 * Each test starts from prepare() in setUp and inserts its own rows. It then builds the activity
 * and calls idle(), so work posted to the main looper has run before any rows are read.
 * Screen-to-screen moves are never launched for real: the buy helper reads the intent an activity
 * tried to start and builds the next activity from it. The shopping flow is replayed one hop at a
 * time that way.
 */
package com.sytatec.costorecetas

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.sytatec.costorecetas.ShopFixtures.idle
import com.sytatec.costorecetas.ShopFixtures.insert
import com.sytatec.costorecetas.ShopFixtures.query
import com.sytatec.costorecetas.ShopFixtures.row
import com.sytatec.costorecetas.ShopFixtures.rowTexts
import com.sytatec.costorecetas.ShopFixtures.text
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InventoryShoppingTest {

    /**
     * Runs before every test, so each one starts from whatever prepare() leaves rather than from
     * rows written by another test.
     */
    @Before
    fun setUp() {
        ShopFixtures.prepare()
    }

    @Test
    fun inventoryListsRecipesFusionsAndIngredientsAndFiltersAsYouType() {
        // Harina is listed below with price 2.00 and stock 10, and is the only ingredient in both
        // recipes.
        val harina = ShopFixtures.ingredient("Harina", "2.00", 2.0, "10")
        ShopFixtures.ingredient("Azucar", "3.00", 3.0, "4")
        // Pan costs 2 x 2.00 = 4.00 plus 25%, giving 5.00 a portion, with stock 5. Arepa is 1 x
        // 2.00 over 2 portions, giving 1.00, with stock 1.
        val pan = ShopFixtures.recipe("Pan", "25", "1", "5", harina, 2.0)
        ShopFixtures.recipe("Arepa", "0", "2", "1", harina, 1.0)
        // The fusion Combo holds two Pan, so its price is 2 x 5.00 = 10.00. Its stock "2" comes
        // back as 2.0, unlike recipe and ingredient stock.
        val combo = insert("receta_fusion_enc", "nombre" to "Combo", "ganancia" to "0", "porciones" to "1", "stock" to "2")
        insert("receta_fusion_det", "id_receta_fusion" to combo, "id_receta" to pan, "cantidad" to 2.0)

        // setup() runs create, start and resume; idle() then lets the list finish loading before
        // its rows are read.
        val inv = Robolectric.buildActivity(Lista_Inventario::class.java).setup().get()
        idle()
        // Rows come grouped as recipes, then fusions, then ingredients, each group in name order.
        // Only the name, type, price and stock columns are compared.
        val list = inv.findViewById<RecyclerView>(R.id._recyclerView_inventario)
        // name, type, price label, price, stock label, stock
        assertEquals(listOf(
            listOf("Arepa", "Receta", "1.00", "1"),
            listOf("Pan", "Receta", "5.00", "5"),
            listOf("Combo", "Receta Fusion", "10.00", "2.0"),
            listOf("Azucar", "Ingrediente", "3.00", "4"),
            listOf("Harina", "Ingrediente", "2.00", "10")),
            rowTexts(list).map { listOf(it[0], it[1], it[3], it[5]) })

        // Filtering ignores case: "ar" keeps Arepa, Azucar and Harina but drops Pan and Combo.
        inv.findViewById<EditText>(R.id._Txt_BuscarI).setText("ar")
        idle()
        assertEquals(listOf("Arepa", "Azucar", "Harina"), rowTexts(list).map { it[0] })
        // Clearing the search brings back all five rows.
        inv.findViewById<EditText>(R.id._Txt_BuscarI).setText("")
        idle()
        assertEquals(5, rowTexts(list).size)
    }

    /**
     * Builds a new shopping-list screen that reads the current compras rows.
     */
    private fun compras(): ListaCompras = Robolectric.buildActivity(ListaCompras::class.java).setup().get()

    /** Productos -> tap the ingredient -> quantity dialog -> Aceptar; returns the shopping list it goes back to, or null if refused. */
    private fun buy(lista: ListaCompras, name: String, quantity: String): ListaCompras? {
        // The button's intent is only recorded by Robolectric, so the product list is built from
        // nextStartedActivity by hand.
        lista.findViewById<Button>(R.id.btnProductos).performClick()
        val productos = Robolectric.buildActivity(ListaProductosCompra::class.java,
            shadowOf(lista).nextStartedActivity).setup().get()
        idle()
        // Tapping a product opens the quantity dialog, which getLatestDialog then returns.
        row(productos.findViewById(R.id.rvListaProductos), name).performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id._Txt_Cantidad_IngredienteP).setText(quantity)
        dialog.findViewById<Button>(R.id._AceptarP).performClick()
        // An empty quantity starts no activity, which is how a refusal comes back as null.
        val back = shadowOf(productos).nextStartedActivity ?: return null
        assertEquals(ListaCompras::class.java.name, back.component!!.className)
        // After a purchase the product list finishes itself, and the shopping list returns as a
        // new instance built from the returned intent.
        assertTrue(productos.isFinishing)
        return Robolectric.buildActivity(ListaCompras::class.java, back).setup().get()
    }

    @Test
    fun shoppingListAddsIngredientsWithQuantitiesAndSumsThem() {
        ShopFixtures.ingredient("Azucar", "3.00", 3.0)
        ShopFixtures.ingredient("Leche", "4.50", 4.5)
        // Chains two purchases, each buy starting from the shopping list the previous one
        // returned.
        val lista = buy(buy(compras(), "Azucar", "2")!!, "Leche", "1")!!
        // Line totals are price times quantity: 3.00 x 2 = 6.00 and 4.50 x 1 = 4.50.
        assertEquals(listOf(listOf("Azucar", "3.00", "2", "6.00"), listOf("Leche", "4.50", "1", "4.50")),
            rowTexts(lista.findViewById(R.id.rvListaCompras)))
        // The product count is the sum of the quantities, 2 + 1, shown with two decimals. The
        // total is 6.00 + 4.50 = 10.50.
        assertEquals("3.00", text(lista, R.id.txtCantidadProductos))
        assertEquals("10.50", text(lista, R.id.txtTotalCompras))
    }

    @Test
    fun shoppingQuantityIsReplacedWhenAddedAgainAndRefusedWhenEmpty() {
        ShopFixtures.ingredient("Azucar", "3.00", 3.0)
        val first = buy(compras(), "Azucar", "2")!!
        // An empty quantity is refused with a toast and nothing is returned.
        assertEquals(null, buy(first, "Azucar", ""))
        assertEquals("Debe indicar la cantidad", ShadowToast.getTextOfLatestToast())
        // Buying the same ingredient again replaces its quantity, leaving one compras row with 5,
        // so the total is 5 x 3.00 = 15.00.
        val lista = buy(first, "Azucar", "5")!!
        assertEquals(listOf(listOf("5")), query("select cantidad from compras"))
        assertEquals("15.00", text(lista, R.id.txtTotalCompras))
    }

    @Test
    fun shoppingRowAsksAndRemovesTheIngredient() {
        val azucar = ShopFixtures.ingredient("Azucar", "3.00", 3.0)
        val leche = ShopFixtures.ingredient("Leche", "4.50", 4.5)
        // Rows go straight into compras, so the list shows them as soon as it opens.
        insert("compras", "id_ingrediente" to azucar, "cantidad" to "2")
        insert("compras", "id_ingrediente" to leche, "cantidad" to "1")
        val lista = compras()
        // Tapping a row asks for confirmation naming the ingredient; the positive button deletes
        // it.
        row(lista.findViewById(R.id.rvListaCompras), "Leche").performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Estas seguro?: Leche", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Only Azucar is left in the table and on screen, so the total drops to 2 x 3.00.
        assertEquals(listOf(listOf(azucar.toString())), query("select id_ingrediente from compras"))
        assertEquals(listOf("Azucar"), rowTexts(lista.findViewById(R.id.rvListaCompras)).map { it[0] })
        assertEquals("6.00", text(lista, R.id.txtTotalCompras))
    }

    @Test
    fun inventorySearchShowsItsRowsOnlyWhenDoneAndTakesAnEmptyMargin() {
        val harina = ShopFixtures.ingredient("Harina", "2.00", 2.0, "10")
        // An empty margin counts as no markup: 2 x 2.00 gives 4.00.
        ShopFixtures.recipe("Pan", "", "1", "5", harina, 2.0)
        val inv = Robolectric.buildActivity(Lista_Inventario::class.java).setup().get()
        idle()
        val list = inv.findViewById<RecyclerView>(R.id._recyclerView_inventario)
        // Until idle() runs, the adapter still reports the old two rows, Pan and Harina.
        inv.findViewById<EditText>(R.id._Txt_BuscarI).setText("Pan")
        // the search has run; the shown list changes only on the main thread
        assertEquals(2, list.adapter!!.itemCount)
        // Only after idle() does the list narrow to Pan, priced 4.00.
        idle()
        assertEquals(listOf(listOf("Pan", "Receta", "4.00")), rowTexts(list).map { listOf(it[0], it[1], it[3]) })
        inv.findViewById<EditText>(R.id._Txt_BuscarI).setText("")
        // Clearing shows the same lag: one row until idle(), then Pan and Harina again.
        assertEquals(1, list.adapter!!.itemCount)
        idle()
        assertEquals(listOf("Pan", "Harina"), rowTexts(list).map { it[0] })
    }

    @Test
    fun shoppingProductSearchShowsItsRowsOnlyWhenDone() {
        ShopFixtures.ingredient("Azucar", "3.00", 3.0)
        ShopFixtures.ingredient("Leche", "4.50", 4.5)
        val lista = compras()
        // Here the search runs from the button, not as the text changes.
        lista.findViewById<Button>(R.id.btnProductos).performClick()
        val productos = Robolectric.buildActivity(ListaProductosCompra::class.java,
            shadowOf(lista).nextStartedActivity).setup().get()
        idle()
        val rv = productos.findViewById<RecyclerView>(R.id.rvListaProductos)
        productos.findViewById<EditText>(R.id.txtBuscarLisProd).setText("Lec")
        productos.findViewById<Button>(R.id.btnsBuscarLisPro).performClick()
        // Before idle() the adapter still holds both products; afterwards only Leche matches
        // "Lec".
        assertEquals(2, rv.adapter!!.itemCount)
        idle()
        assertEquals(listOf("Leche"), rowTexts(rv).map { it[0] })
    }

    @Test
    fun ingredientPriceWithADecimalCommaIsNotSavedAndTheErrorIsShown() {
        // The extras open the editor with "Nuevo" as id_ingrediente and "Lista_ingredientes" as
        // dedonde.
        val editor = Robolectric.buildActivity(Ingredientes::class.java, Intent(ShopFixtures.app, Ingredientes::class.java)
            .putExtra("id_ingrediente", "Nuevo").putExtra("dedonde", "Lista_ingredientes")).setup().get()
        editor.findViewById<EditText>(R.id._Txt_Nombre_Ingrediente).setText("Sal")
        editor.findViewById<EditText>(R.id._Txt_Cantidad_Ingrediente).setText("1")
        // A decimal comma fails to parse. The exception text is shown as the toast, and no
        // ingredientes row is written.
        editor.findViewById<EditText>(R.id._Txt_Precio_Ingrediente).setText("2,50")
        editor.findViewById<Button>(R.id._Btn_Guardar).performClick()
        assertEquals("java.lang.NumberFormatException: For input string: \"2,50\"", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<List<String?>>(), query("select * from ingredientes"))
    }
}
