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
import java.io.File

/** Issue 10: the backup screen — file backup and restore, login state. */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
    private val db get() = DatabaseHelper(app, 12).writableDatabase

    private val tables = listOf("receta_enc", "receta_det", "ingredientes", "receta_fusion_enc", "receta_fusion_det",
        "factura_enc", "factura_det", "receta_fusion_det_ingre")

    @Before
    fun setUp() {
        prefs.edit().putInt("versionDb", 12).commit()
    }

    private fun rows(table: String): List<List<String?>> = db.rawQuery("select * from $table", null).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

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

    private fun screen(): Respaldos_Bd = Robolectric.buildActivity(Respaldos_Bd::class.java).setup().get()

    @Test
    fun fileBackupHoldsEveryRowAndSharesIt_andRestoringTheFileBringsThemBack() {
        // A device's shared storage: mounted, with Download inside it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        seed()
        val before = tables.associateWith { rows(it) }
        val backup = screen()
        backup.findViewById<View>(R.id.btnRespaldar).performClick()

        @Suppress("DEPRECATION")
        val send = shadowOf(backup).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "costoreceta")
            .listFiles()!!.single()
        assertTrue(file.name.matches(Regex("costorecetas\\d{8}_\\d{6}\\.txt")))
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

        tables.forEach { db.delete(it, null, null) }
        backup.findViewById<View>(R.id.btnRespaldaNube).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = generateSequence { shadowOf(backup).nextStartedActivityForResult }.first { it.requestCode == 111 }
        shadowOf(backup).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        assertEquals("Restauracion a Finalizado", ShadowToast.getTextOfLatestToast())
        for (table in tables - "receta_enc") assertEquals(table, before[table], rows(table))
        assertEquals(listOf("1", "Pan", "10", "30", "8", null, "paso 1  paso 2", "3"), rows("receta_enc").single())
    }

    @Test
    fun loggedOutTheScreenSaysSoAndTheServerRestoreIsRefused() {
        val backup = screen()
        assertEquals("No ha iniciado sesion", backup.findViewById<TextView>(R.id.txtEmailLogeado).text.toString())
        backup.findViewById<View>(R.id.btnRestaurarNube).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Parece que no has iniciado sesion"))
        assertNull(ShadowDialog.getLatestDialog())

        assertEquals("Iniciar sesion", backup.findViewById<TextView>(R.id.btnCerrarSesion).text.toString())
        backup.findViewById<View>(R.id.btnCerrarSesion).performClick()
        assertEquals(Login::class.java.name, shadowOf(backup).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggingOutClearsTheLoginAndReturnsToTheMainMenu() {
        prefs.edit().putString("logeado", "Si").putString("email", "ana@example.com").putString("id_usuario", "7").commit()
        val backup = screen()
        assertEquals("ana@example.com", backup.findViewById<TextView>(R.id.txtEmailLogeado).text.toString())
        backup.findViewById<View>(R.id.btnCerrarSesion).performClick()
        assertEquals("No", prefs.getString("logeado", ""))
        assertEquals("", prefs.getString("email", "x"))
        assertEquals("", prefs.getString("id_usuario", "x"))
        assertEquals(MainActivity::class.java.name, shadowOf(backup).nextStartedActivity.component!!.className)
        assertTrue(backup.isFinishing)
    }
}
