/*
 * Drives the backup screen Respaldos_Bd under Robolectric against a real SQLite database. It
 * writes every table to a text file in Download and shares it, reads such a file back, refuses
 * work when storage or login is missing, logs out, and restores a logged-in premium user's rows
 * from a local web server. Helpers seed rows, read whole tables as lists of strings and run the
 * restore dialog and file picker. Tests meet only through the preferences and database of the
 * Robolectric application, which is rebuilt for each test, and tearDown clears any test purchase.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.listeners.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import server.WebServer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import java.net.URL
import java.time.Duration
import java.io.File

/** Issue 10: the backup screen — file backup and restore, login state. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    /**
     * Each getter is re-evaluated on every use. db opens a new DatabaseHelper at version 12 each
     * time, so every query reads what the screen has committed.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
    private val db get() = DatabaseHelper(app, 12).writableDatabase

    /**
     * This is the order in which the backup file lists its table sections. receta_fusion_det_ingre
     * is never seeded, so in the file it appears only as a header.
     */
    private val tables = listOf("receta_enc", "receta_det", "ingredientes", "receta_fusion_enc", "receta_fusion_det",
        "factura_enc", "factura_det", "receta_fusion_det_ingre")

    @Before
    fun setUp() {
        // Stores 12 as versionDb, the same version the db getter opens with, before any screen is
        // built.
        prefs.edit().putInt("versionDb", 12).commit()
    }

    /**
     * Every column is read with getString, so SQL NULL stays null and numbers come back as text.
     * There is no ORDER BY, so rows come in the table's own order, and use closes the cursor even
     * if reading throws.
     */
    private fun rows(table: String): List<List<String?>> = db.rawQuery("select * from $table", null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    /**
     * Seeds two ingredients, one recipe with a NULL column and CR LF inside its steps, two recipe
     * lines, one fusion with one line, and one sale with one line. Each value list matches the
     * column count of its table.
     */
    private fun seed() {
        listOf(
            "insert into ingredientes values (1,'Harina','1000','Gramos','2',0.002,'5')",
            "insert into ingredientes values (2,'Azucar','500','Gramos','1',0.002,'0')",
            "insert into receta_enc values (1,'Pan','10','30','8',null,'paso 1\r\npaso 2','3')",
            "insert into receta_det values (1,1,1,0.5)",
            "insert into receta_det values (2,1,2,0.25)",
            "insert into receta_fusion_enc values (1,'Combo','20','2','0')",
            "insert into receta_fusion_det values (1,1,1,1.5)",
            "insert into factura_enc values (1,'Ana','0','12','2024-01-01','12','no')",
            "insert into factura_det values (1,1,1,'Pan','1','12','receta','12')",
        ).forEach { db.execSQL(it) }
    }

    @After
    fun tearDown() {
        // Purchases added with addTestPurchase outlive a test, so clearing them keeps one test's
        // premium state out of the others.
        BillingClient.clearTestPurchases()
    }

    /**
     * Polls for up to 20 seconds. The real sleep lets background work move on, and idleFor runs
     * whatever that work posted to the main looper. The final assertTrue makes a timeout fail the
     * test instead of passing silently.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(done())
    }

    /**
     * setup() runs create, start and resume, so the screen has read the preferences and filled its
     * labels before the test looks.
     */
    private fun screen(): Respaldos_Bd = Robolectric.buildActivity(Respaldos_Bd::class.java).setup().get()

    /** Restore from file: confirm with SI, then the picker (request 111) answers with the file. */
    private fun restore(backup: Respaldos_Bd, file: File) {
        // btnRespaldaNube starts the restore from a file. Its confirmation must be accepted before
        // the picker opens, and idle() runs the posted work that launches the picker.
        backup.findViewById<View>(R.id.btnRespaldaNube).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Drains started activities until the one with request code 111 appears; if none was
        // started, first throws NoSuchElementException.
        val picker = generateSequence { shadowOf(backup).nextStartedActivityForResult }.first { it.requestCode == 111 }
        // Answering RESULT_OK with a file URI lets the screen read the file directly.
        shadowOf(backup).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun fileBackupHoldsEveryRowAndSharesIt_andRestoringTheFileBringsThemBack() {
        // A device's shared storage: mounted, with Download inside it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Pointing the public directory at the external storage root makes Download a folder
        // inside it, where the backup lands.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        seed()
        // Snapshot of every table before the backup, compared after the restore.
        val before = tables.associateWith { rows(it) }
        val backup = screen()
        backup.findViewById<View>(R.id.btnRespaldar).performClick()

        @Suppress("DEPRECATION")
        val send = shadowOf(backup).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // single() also fails if the backup left more than one file in the folder.
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "costoreceta")
            .listFiles()!!.single()
        // The expected name is the prefix, then an eight-digit and a six-digit number joined by an
        // underscore, then .txt.
        assertTrue(file.name.matches(Regex("costorecetas\\d{8}_\\d{6}\\.txt")))
        // The stream is a content URI from the app's provider under respaldos, not a file URI, so
        // another app can open it.
        @Suppress("DEPRECATION")
        assertEquals("content://com.sytatec.costorecetas.provider/respaldos/" + file.name,
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
        // The steps' CR LF stays inside their one line
        assertEquals(listOf(
            "receta_enc", "1;Pan;10;30;8;paso 1  paso 2;3",
            "receta_det", "1;1;1;0.5", "2;1;2;0.25",
            "ingredientes", "1;Harina;1000;Gramos;2;0.002;5", "2;Azucar;500;Gramos;1;0.002;0",
            "receta_fusion_enc", "1;Combo;20;2;0",
            "receta_fusion_det", "1;1;1;1.5",
            "factura_enc", "1;Ana;0;12;2024-01-01;12",
            "factura_det", "1;1;1;Pan;1;12;receta;12",
            "receta_fusion_det_ingre"), file.readLines())

        // Emptying every table means the restored rows can only come from the file. In the file,
        // the recipe's NULL column is left out, so eight columns give seven fields, and the sale's
        // seventh column is dropped, so the restore has to bring both back for the checks below to
        // pass.
        tables.forEach { db.delete(it, null, null) }
        restore(backup, file)

        // This toast is the restore's success message.
        assertEquals("Restauracion a Finalizado", ShadowToast.getTextOfLatestToast())
        // Every table except receta_enc must match its snapshot exactly, including the sale's
        // dropped last column.
        for (table in tables - "receta_enc") assertEquals(table, before[table], rows(table))
        // receta_enc is checked on its own. The NULL comes back as null, but the steps keep the
        // two spaces the backup wrote in place of CR LF, so the row differs from the seed.
        assertEquals(listOf("1", "Pan", "10", "30", "8", null, "paso 1  paso 2", "3"), rows("receta_enc").single())
    }

    @Test
    fun blankOrShortRowsInTheFileAreSkippedAndTheRestIsRestored() {
        // The file sits in the app cache, so this test needs no shared-storage setup.
        val file = File(app.cacheDir, "respaldo.txt")
        // The recipe row has an empty field, receta_det has a blank line before its row, the first
        // ingredient has only two fields, and blank lines close the file.
        file.writeText("receta_enc\n1;Pan;10;30;8;;3\nreceta_det\n\n1;1;1;0.5\ningredientes\n1;Harina\n2;Azucar;500;Gramos;1;0.002;0\n\n")
        restore(screen(), file)
        assertEquals("Restauracion a Finalizado", ShadowToast.getTextOfLatestToast())
        // The blank line is skipped without losing the row after it.
        assertEquals(listOf("1;1;1;0.5"), rows("receta_det").map { it.joinToString(";") })
        // The two-field ingredient row is dropped, while the full row after it still goes in.
        assertEquals(listOf("Azucar"), rows("ingredientes").map { it[1] })
    }

    @Test
    fun withoutSharedStorageTheBackupSaysSoInsteadOfFailing() {
        // With shared storage unmounted, the backup has to stop before writing anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        val backup = screen()
        backup.findViewById<View>(R.id.btnRespaldar).performClick()
        assertEquals("Respaldo no guardado, no se puede escribir en la memoria del Telefono", ShadowToast.getTextOfLatestToast())
        // Drains every started activity and checks that none was a chooser, so nothing was shared.
        assertTrue(generateSequence { shadowOf(backup).nextStartedActivity }.none { it.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun loggedOutTheScreenSaysSoAndTheServerRestoreIsRefused() {
        val backup = screen()
        // With no logeado entry in the preferences, the screen treats the user as logged out.
        assertEquals("No ha iniciado sesion", backup.findViewById<TextView>(R.id.txtEmailLogeado).text.toString())
        backup.findViewById<View>(R.id.btnRestaurarNube).performClick()
        // The server restore stops at this toast and never opens its confirmation dialog.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Parece que no has iniciado sesion"))
        assertNull(ShadowDialog.getLatestDialog())

        // When logged out, the logout button is labelled for logging in and opens the Login
        // screen.
        assertEquals("Iniciar sesion", backup.findViewById<TextView>(R.id.btnCerrarSesion).text.toString())
        backup.findViewById<View>(R.id.btnCerrarSesion).performClick()
        assertEquals(Login::class.java.name, shadowOf(backup).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutClearsTheLoginAndReturnsToTheMainMenu() {
        // The session is stored before the screen is built, because the screen reads it when it is
        // created.
        prefs.edit().putString("logeado", "Si").putString("email", "ana@example.com").putString("id_usuario", "7").commit()
        val backup = screen()
        assertEquals("ana@example.com", backup.findViewById<TextView>(R.id.txtEmailLogeado).text.toString())
        backup.findViewById<View>(R.id.btnCerrarSesion).performClick()
        // logeado is set to No rather than removed.
        assertEquals("No", prefs.getString("logeado", ""))
        // A removed key would return the default x, so these checks prove both keys hold an empty
        // string.
        assertEquals("", prefs.getString("email", "x"))
        assertEquals("", prefs.getString("id_usuario", "x"))
        // Logging out sends the user to the main menu and finishes this screen.
        assertEquals(MainActivity::class.java.name, shadowOf(backup).nextStartedActivity.component!!.className)
        assertTrue(backup.isFinishing)
    }

    @Test
    fun aLoggedInPremiumUserSeesTheServersCountAndRestoresItsRows() {
        // Starts the local web server on which the three requests below store rows.
        WebServer.start()
        val server = "https://backups.example/costorecetas/app/respaldar.php?id_usuario=d1-7"
        // Each request stores one row for user d1-7: an ingredient, a recipe whose steps contain a
        // percent-encoded br tag, and a sale. readText sends the request and waits for the reply.
        listOf("&tabla=ingredientes&id_ingrediente=7&nombre_ingrediente=Sal&cantidad=1000&unidad=Gramos&precio=2&precio_fraccionado=0.002",
            "&tabla=receta_enc&id_receta=3&nombre_receta=Torta&ganancia=40&porciones=10&costo=batir%3Cbr%3Ehornear&urlfoto=",
            "&tabla=factura_enc&id_factura=1&nombre_cliente=Luis&iva=0&total=5&fecha=2024-02-02&subtotal=5&anulada=no",
        ).forEach { URL(server + it).readText() }
        // Local rows go in first, so the restore has something to replace.
        seed()
        // premium through the billing stand-in, as the main menu records it
        BillingClient.addTestPurchase(Purchase("""{"productIds":["de_premium"],"purchaseState":1,"purchaseToken":"t3"}""", ""))
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java)
        // Running the main menu once and idling its looper lets it record the premium purchase
        // before the backup screen opens.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // The login is written after the menu has run and before the screen is created, because
        // the screen reads it when it starts.
        prefs.edit().putString("logeado", "Si").putString("email", "ana@example.com").putString("id_usuario", "d1-7").commit()

        val backup = screen()
        val count = backup.findViewById<TextView>(R.id.txtRegistros)
        // The count arrives from the server in the background, so the test waits until the label
        // is filled.
        waitFor { count.text.isNotEmpty() }
        // One recipe, one ingredient, no fusion and one sale: exactly the three rows sent above.
        assertEquals("Tus Datos guardados en la nube son los siguientes:  Recetas guardadas: 1,  Ingredientes guardados: 1, " +
            " Fusion guardadas: 0,  Facturas guardadas: 1, ", count.text.toString())

        backup.findViewById<View>(R.id.btnRestaurarNube).performClick()
        val confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Atencion", shadowOf(confirm).title.toString())
        // Accepting the Atencion dialog starts the server restore.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Waiting until ingredientes holds exactly the server's one row also proves that both
        // seeded ingredients were removed.
        waitFor { rows("ingredientes").map { it[1] } == listOf("Sal") }
        // The br tag comes back as CR LF. A column the server never sent is null, the empty value
        // sent stays an empty string rather than null, and the last column is 0.
        assertEquals(listOf("3", "Torta", null, "40", "10", "", "batir\r\nhornear", "0"), rows("receta_enc").single())
        // the server's sale replaces the local one with the same number
        assertEquals(listOf("1", "Luis", "0", "5", "2024-02-02", "5", "no"), rows("factura_enc").single())
    }
}
