/*
 * Checks that the app's SQLite helper can be opened at version 12 and then at version 2 on the
 * same file without losing rows, and that a fusion header inserted with no stock value reads back
 * a stock of "0". An ingredient is written at version 12 and then seen through the ingredient list
 * screen. The file is then reopened at the lower version to insert a fusion header and query both
 * tables directly.
 */
package com.sytatec.costorecetas

import android.content.ContentValues
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DatabaseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Issue 4: screens open the database with versions from 2 to 12, and every one sees the same data. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Test
    fun versionChangesKeepTheDataAndNewFusionsStartWithoutStock() {
        val app = RuntimeEnvironment.getApplication()
        // Running AsyncTask work inline means any background load the screen starts has already
        // finished when the main looper is idled, so the adapter count can be asserted right away.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // MainActivity's version 12 first, then a screen that opens it with its own lower default
        DatabaseHelper(app, 12).writableDatabase.use { db ->
            db.insert("ingredientes", null, ContentValues().apply {
                put("nombre_ingrediente", "Sal"); put("cantidad", "500"); put("unidad", "Gramos")
                put("precio", "2.00"); put("precio_fraccionado", 0.004); put("stock", "10")
            })
        }
        val list = Robolectric.buildActivity(Lista_Ingredientes::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val rv = list.findViewById<RecyclerView>(R.id.RecyclerViewIngrediente)
        // Under Robolectric the RecyclerView builds its rows only after an explicit measure and
        // layout, so the list is given a fixed 1080 by 4000 size first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        assertEquals(1, rv.adapter!!.itemCount)

        // The file was last opened at version 12, so this asks for a lower version; the queries
        // below only pass if the helper accepts that and keeps the existing data.
        DatabaseHelper(app, 2).writableDatabase.use { db ->
            db.insert("receta_fusion_enc", null, ContentValues().apply { put("nombre", "Combo"); put("ganancia", "0"); put("porciones", "1") })
            // The insert sets no stock, so the "0" read here must come from the column's default
            // value.
            db.rawQuery("select stock from receta_fusion_enc", null).use { assertTrue(it.moveToFirst()); assertEquals("0", it.getString(0)) }
            db.rawQuery("select nombre_ingrediente from ingredientes", null).use { assertTrue(it.moveToFirst()); assertEquals("Sal", it.getString(0)) }
        }
    }
}
