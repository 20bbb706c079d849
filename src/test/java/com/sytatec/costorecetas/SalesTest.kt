/*
 * Drives the sales screens under Robolectric. A sale is built in Factura from the product list,
 * then saved into factura_enc and factura_det with a PDF receipt, and past sales are browsed,
 * annulled and reprinted in Facturas_Historial. setUp seeds one ingredient and two recipes, so
 * every price asserted below derives from Harina at 2.00. A started activity is never launched:
 * the helpers take the intent returned by started, build the next screen from it and call idle()
 * before reading rows. Sale lines stay in factura_tmp until a successful save empties it.
 */
package com.sytatec.costorecetas

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.sytatec.costorecetas.ShopFixtures.app
import com.sytatec.costorecetas.ShopFixtures.idle
import com.sytatec.costorecetas.ShopFixtures.insert
import com.sytatec.costorecetas.ShopFixtures.query
import com.sytatec.costorecetas.ShopFixtures.row
import com.sytatec.costorecetas.ShopFixtures.started
import com.sytatec.costorecetas.ShopFixtures.rowTexts
import com.sytatec.costorecetas.ShopFixtures.text
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SalesTest {
    /**
     * Ids of the seeded Pan and Harina rows, reassigned in every setUp and used in the stock
     * queries.
     */
    private var pan = 0L
    private var harina = 0L

    @Before
    fun setUp() {
        ShopFixtures.prepare()
        harina = ShopFixtures.ingredient("Harina", "2.00", 2.0)
        // 2 x 2.00 = 4.00 cost, +25% = 5.00 a portion; Torta: 2.00 / 2 portions = 1.00
        pan = ShopFixtures.recipe("Pan", "25", "1", "5", harina, 2.0)
        ShopFixtures.recipe("Torta", "0", "2", "3", harina, 1.0)
    }

    /**
     * A null intent builds a fresh Factura. Passing the intent a product list returned reopens it
     * showing the chosen line.
     */
    private fun factura(intent: Intent? = null): Factura =
        Robolectric.buildActivity(Factura::class.java, intent).setup().get()

    /** Add -> product list -> tap the product -> quantity dialog -> Aceptar; returns the Factura it goes back to. */
    private fun addToSale(factura: Factura, name: String, quantity: String): Factura {
        // Every addition goes through the product list and the quantity dialog, as a user would.
        factura.findViewById<Button>(R.id._Btn_Add_Receta).performClick()
        val lista = Robolectric.buildActivity(Lista_Recetas_Factura::class.java,
            started(factura)).setup().get()
        idle()
        row(lista.findViewById(R.id._recyclerView_recetas_fac), name).performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id._Txt_Cantidad).setText(quantity)
        dialog.findViewById<Button>(R.id._Btn_Aceptar).performClick()
        // The list finishes and hands back an intent for Factura, from which a new instance is
        // built.
        val back = started(lista)!!
        assertEquals(Factura::class.java.name, back.component!!.className)
        assertTrue(lista.isFinishing)
        return factura(back)
    }

    /**
     * Adds each name with its quantity in order, then sets IVA to 12%. The client name is left
     * empty.
     */
    private fun saleOf(vararg lines: Pair<String, String>): Factura {
        var f = factura()
        lines.forEach { (name, qty) -> f = addToSale(f, name, qty) }
        f.findViewById<EditText>(R.id._Txt_Porc_Iva).setText("12")
        return f
    }

    @Test
    fun buildsSaleOfRecipesAndIngredientWithIva() {
        // Subtotal: Pan 2 x 5.00 + Torta 3 x 1.00 + Harina 1 x 2.00 = 15.00. IVA at 12% is 1.80,
        // giving 16.80.
        val f = saleOf("Pan" to "2", "Torta" to "3", "Harina" to "1")
        assertEquals(listOf("Pan", "Torta", "Harina"), rowTexts(f.findViewById(R.id.recyclerView2)).map { it[0] })
        assertEquals("15.00", text(f, R.id._Txt_Subtotal))
        assertEquals("1.80", text(f, R.id._Txt_Iva))
        assertEquals("16.80", text(f, R.id._Txt_Total_Venta))
        // A lone "." as the IVA rate counts as zero, so the total falls back to the subtotal.
        f.findViewById<EditText>(R.id._Txt_Porc_Iva).setText(".")
        assertEquals("0.00", text(f, R.id._Txt_Iva))
        assertEquals("15.00", text(f, R.id._Txt_Total_Venta))
    }

    @Test
    fun productListSearchesAndQuantityIsRefusedWhenEmptyAndReplacedWhenAddedAgain() {
        val f = addToSale(factura(), "Pan", "2")
        f.findViewById<Button>(R.id._Btn_Add_Receta).performClick()
        val lista = Robolectric.buildActivity(Lista_Recetas_Factura::class.java, started(f)).setup().get()
        idle()
        // Until idle() the adapter still holds all three products. After it, only Pan is left, the
        // one name containing "an".
        lista.findViewById<EditText>(R.id._Txt_Buscar).setText("an")
        lista.findViewById<View>(R.id.btnBusRecFac).performClick()
        assertEquals(3, lista.findViewById<RecyclerView>(R.id._recyclerView_recetas_fac).adapter!!.itemCount)
        idle()
        assertEquals(listOf("Pan"), rowTexts(lista.findViewById(R.id._recyclerView_recetas_fac)).map { it[0] })
        row(lista.findViewById(R.id._recyclerView_recetas_fac), "Pan").performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // Accepting with no quantity only shows a toast; the dialog stays open and no intent is
        // returned.
        dialog.findViewById<Button>(R.id._Btn_Aceptar).performClick()
        assertEquals("Debe indicar la cantidad", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
        // Adding Pan again replaces its line rather than adding one: a single factura_tmp row of
        // 3.0, worth 3 x 5.00.
        val again = addToSale(f, "Pan", "3")
        assertEquals(listOf(listOf("3.0", "15.00")), query("select cantidad,total_item from factura_tmp"))
        assertEquals("15.00", text(again, R.id._Txt_Subtotal))
    }

    @Test
    fun tappingALineAsksAndDeletesIt() {
        val f = addToSale(factura(), "Pan", "2")
        // Tapping a sale line asks for confirmation naming it. Confirming deletes it from
        // factura_tmp, empties the list and zeroes the subtotal.
        row(f.findViewById(R.id.recyclerView2), "Pan").performClick()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals("Estas seguro de ELIMINAR?: Pan", shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Se elimino de la venta", ShadowToast.getTextOfLatestToast())
        assertEquals(0, query("select * from factura_tmp").size)
        assertEquals(0, (f.findViewById<RecyclerView>(R.id.recyclerView2)).adapter!!.itemCount)
        assertEquals("0.00", text(f, R.id._Txt_Subtotal))
    }

    @Test
    fun savingRefusesEmptyClientThenWritesReceiptPdfAndLowersStock() {
        val f = saleOf("Pan" to "2", "Harina" to "1")
        // With no client name, the save is refused before anything is written.
        f.findViewById<Button>(R.id._Btn_Guardar).performClick()
        assertEquals("Nombre cliente Vacio", ShadowToast.getTextOfLatestToast())
        assertEquals(0, query("select * from factura_enc").size)

        // Pan 2 x 5.00 + Harina 2.00 gives a subtotal of 12.00; 12% adds 1.44, for 13.44.
        f.findViewById<EditText>(R.id._Txt_Cliente).setText("Ana")
        f.findViewById<Button>(R.id._Btn_Guardar).performClick()
        // Dates are stored as dd/M/yyyy with the slashes removed. For example, 1 January 2024
        // becomes 0112024: the day is padded, the month is not.
        val today = SimpleDateFormat("dd/M/yyyy").format(Date()).replace("/", "")
        assertEquals(listOf(listOf("1", "Ana", "12", "12.00", "13.44", today)),
            query("select id_factura,nombre_cliente,iva,subtotal,total,fecha from factura_enc"))
        // Each line is copied with its name and quantity, and stock drops by what was sold: Pan
        // goes from 5 to 3.0 and Harina ends at 9.0.
        assertEquals(listOf(listOf("Pan", "2.0"), listOf("Harina", "1.0")), query("select nombre_receta,cantidad from factura_det"))
        assertEquals(listOf(listOf("3.0")), query("select stock from receta_enc where id_receta=$pan"))
        assertEquals(listOf(listOf("9.0")), query("select stock from ingredientes where id_ingrediente=$harina"))

        // The receipt is written to the app's Documents folder, named with the invoice id followed
        // by costoreceta.pdf. Its first page is read back with iText.
        val pdf = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "1costoreceta.pdf")
        val reader = PdfReader(pdf.path)
        val receipt = PdfTextExtractor.getTextFromPage(reader, 1)
        reader.close()
        listOf("# Recibo: 1", "Cliente: Ana", "Pan", "Harina", "Sub total:", "12.00", "Iva 12%:", "1.44", "Total:", "13.44")
            .forEach { assertTrue(it, receipt.contains(it)) }
        // After saving, a viewer for the PDF receipt is started.
        val view = started(f)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertTrue(view.data.toString().endsWith("1costoreceta.pdf"))

        // The form is reset for the next sale: tmp lines cleared, client emptied, total zeroed and
        // receipt number moved on to 2.
        assertEquals(0, query("select * from factura_tmp").size)
        assertEquals("", text(f, R.id._Txt_Cliente))
        assertEquals("0.00", text(f, R.id._Txt_Total_Venta))
        assertEquals("2", text(f, R.id._Txt_Numero_Recibo))
    }

    @Test
    fun aSaveWhosePdfFailsLeavesNothingSavedAndTheNextSaveIsTheOnlyInvoice() {
        val f = saleOf("Pan" to "2")
        f.findViewById<EditText>(R.id._Txt_Cliente).setText("Ana")
        val pdf = File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "1costoreceta.pdf")
        pdf.mkdirs() // the receipt file can't be written
        // The save fails while writing the receipt. No header, detail lines or stock change
        // remain, and the tmp line is kept for a retry.
        f.findViewById<Button>(R.id._Btn_Guardar).performClick()
        assertEquals(0, query("select * from factura_enc").size + query("select * from factura_det").size)
        assertEquals(listOf(listOf("5")), query("select stock from receta_enc where id_receta=$pan"))
        assertEquals(1, query("select * from factura_tmp").size)

        // With the path free again, the retry is saved as invoice 1, and only now does Pan's stock
        // drop to 3.0.
        pdf.delete()
        f.findViewById<Button>(R.id._Btn_Guardar).performClick()
        assertEquals(listOf(listOf("1", "Ana")), query("select id_factura,nombre_cliente from factura_enc"))
        assertEquals(listOf(listOf("3.0")), query("select stock from receta_enc where id_receta=$pan"))
    }

    @Test
    fun fusionPricesLeaveOutADeletedSubRecipeOrExtraIngredient() {
        // Alfa points at recipe 999 and Beta at ingredient 999 (quantity 3), ids no setup here
        // inserts. Neither adds anything to its fusion's price.
        val alfa = insert("receta_fusion_enc", "nombre" to "Alfa", "ganancia" to "0", "porciones" to "1", "stock" to "1")
        insert("receta_fusion_det", "id_receta_fusion" to alfa, "id_receta" to 999, "cantidad" to 1)
        insert("receta_fusion_det", "id_receta_fusion" to alfa, "id_receta" to pan, "cantidad" to 2)
        insert("receta_fusion_det_ingre", "id_receta_fusion" to alfa, "id_ingrediente" to harina, "cantidad" to 1)
        val beta = insert("receta_fusion_enc", "nombre" to "Beta", "ganancia" to "0", "porciones" to "1", "stock" to "1")
        insert("receta_fusion_det", "id_receta_fusion" to beta, "id_receta" to pan, "cantidad" to 1)
        insert("receta_fusion_det_ingre", "id_receta_fusion" to beta, "id_ingrediente" to 999, "cantidad" to 3)
        val lista = Robolectric.buildActivity(Lista_Recetas_Factura::class.java).setup().get()
        idle()
        // Maps each row's name to its price column.
        val rows = rowTexts(lista.findViewById(R.id._recyclerView_recetas_fac)).associate { it[0] to it[3] }
        // Alfa: 2 x Pan 5.00 + Harina 2.00; Beta: 1 x Pan 5.00
        assertEquals(listOf("12.00", "5.00"), listOf(rows["Alfa"], rows["Beta"]))
    }

    /**
     * Seeds three invoices, two dated today and Eva's on 0112024, then opens the history through
     * Factura's button.
     */
    private fun historial(): Facturas_Historial {
        val today = SimpleDateFormat("dd/M/yyyy").format(Date()).replace("/", "")
        insert("factura_enc", "nombre_cliente" to "Ana", "total" to "13.44", "fecha" to today)
        // Luis's total is stored with a thousands comma, yet it still adds into the day total as
        // 1,000.00.
        insert("factura_enc", "nombre_cliente" to "Luis", "total" to "1,000.00", "fecha" to today)
        insert("factura_enc", "nombre_cliente" to "Eva", "total" to "5.00", "fecha" to "0112024")
        val f = factura()
        f.findViewById<Button>(R.id._Btn_Historial).performClick()
        return Robolectric.buildActivity(Facturas_Historial::class.java, started(f)).setup().get()
    }

    private fun options(h: Facturas_Historial, client: String): AlertDialog {
        row(h.findViewById(R.id.recyclerView_Historial), client).performClick()
        return ShadowAlertDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun historyListsTodayAnnulsOneAndReprintsAnother() {
        val h = historial()
        val list = h.findViewById<RecyclerView>(R.id.recyclerView_Historial)
        // By default only today's invoices are listed; Ana 13.44 + Luis 1,000.00 gives 1,013.44.
        assertEquals(listOf("Ana", "Luis"), rowTexts(list).map { it[3] })
        assertEquals("2", text(h, R.id.txtNumeroVentas))
        assertEquals("1,013.44", text(h, R.id.txtTotalVentas))

        val annul = options(h, "Ana")
        // Annulling closes the dialog, sets anulada to "si", marks the name with ANULADA and
        // removes the invoice from the count and the total.
        annul.findViewById<Button>(R.id.btnAnularFactura).performClick()
        assertTrue(!annul.isShowing)
        assertEquals(listOf(listOf("si")), query("select anulada from factura_enc where id_factura=1"))
        assertEquals(listOf("Ana ANULADA ", "Luis"), rowTexts(list).map { it[3] })
        assertEquals("1", text(h, R.id.txtNumeroVentas))
        assertEquals("1,000.00", text(h, R.id.txtTotalVentas))

        // Reprint opens the stored receipt named after the invoice id, here 2 for Luis.
        options(h, "Luis").findViewById<Button>(R.id.btnReimprimir).performClick()
        val view = started(h)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.data.toString().endsWith("/2costoreceta.pdf"))
    }

    @Test
    fun historyTodosListsEveryDateAndThePickerKeepsTheDayTwoDigitsAndEmptiesTheTotals() {
        val h = historial()
        val list = h.findViewById<RecyclerView>(R.id.recyclerView_Historial)
        h.findViewById<Button>(R.id.btnTodos).performClick()
        assertEquals(listOf("Ana", "Luis", "Eva"), rowTexts(list).map { it[3] })
        assertEquals("3", text(h, R.id.txtNumeroVentas))

        h.findViewById<Button>(R.id.btnDesde).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months in updateDate count from 0, so 0 is January. The field shows 01/1/2024, which
        // matches Eva's stored date 0112024.
        picker.updateDate(2024, 0, 1)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("01/1/2024", text(h, R.id.txtDeste))
        assertEquals(listOf("Eva"), rowTexts(list).map { it[3] })
        assertEquals("5.00", text(h, R.id.txtTotalVentas))

        // A day with no invoices leaves the list empty and shows 0 and 0.00.
        h.findViewById<Button>(R.id.btnDesde).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2024, 0, 2) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(0, rowTexts(list).size)
        assertEquals("0", text(h, R.id.txtNumeroVentas))
        assertEquals("0.00", text(h, R.id.txtTotalVentas))
    }
}
