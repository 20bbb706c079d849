/*
 * Shared Robolectric helpers for the shop tests. prepare() sets up the state the app expects at
 * launch: it seeds the shared preferences, makes AsyncTasks run in place and clears FileProvider's
 * cached roots. The data helpers open a new writable database through DatabaseHelper at version 12
 * for every insert or query, and close it when done. The view helpers read texts from an activity,
 * or give a RecyclerView a fixed size and lay it out so that its rows exist as child views.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DatabaseHelper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask

/** Data and view helpers shared by the sales, inventory and shopping-list tests. */
object ShopFixtures {
    /**
     * A getter, so each read returns the current test's application; Robolectric makes a new one
     * for every test.
     */
    val app: Context get() = RuntimeEnvironment.getApplication()

    /** Stores the preferences MainActivity writes at launch and runs AsyncTasks in place. */
    fun prepare() {
        // commit() writes synchronously, so the version and premium values are already stored when
        // an activity reads them; version 12 matches the helper version that db() opens.
        app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
            .putInt("versionDb", 12).putString("premium", "No").commit()
        // The executor runs each submitted runnable at once on the calling thread, so an
        // AsyncTask's background work does not go to a thread pool.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // FileProvider caches the roots of the first test's files folder, which moves every test
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Every call builds a new helper and database handle, and the caller must close it; insert and
     * query do this with use.
     */
    fun db(): SQLiteDatabase = DatabaseHelper(app, 12).writableDatabase

    fun insert(table: String, vararg values: Pair<String, Any>): Long {
        val cv = ContentValues()
        // Every value goes in as its toString() text, so a Double 2.5 is stored as "2.5" and a
        // Long id 3 as "3".
        values.forEach { (k, v) -> cv.put(k, v.toString()) }
        // Returns the new row id; SQLiteDatabase.insert gives -1 when the insert fails.
        return db().use { it.insert(table, null, cv) }
    }

    /**
     * cantidad is always "1" and unidad is always "Pieza"; stock is "10" unless the caller gives
     * one.
     */
    fun ingredient(name: String, precio: String, fraccionado: Double, stock: String = "10"): Long =
        insert("ingredientes", "nombre_ingrediente" to name, "cantidad" to "1", "unidad" to "Pieza",
            "precio" to precio, "precio_fraccionado" to fraccionado, "stock" to stock)

    /** A recipe made of one ingredient: cost = cantidad x precio_fraccionado. */
    fun recipe(name: String, ganancia: String, porciones: String, stock: String, ingredientId: Long, cantidad: Double): Long {
        // The header row is inserted first because the detail row needs its id. For example,
        // cantidad 2.0 with an ingredient whose precio_fraccionado is 1.5 gives a cost of 3.0.
        val id = insert("receta_enc", "nombre_receta" to name, "ganancia" to ganancia, "porciones" to porciones, "stock" to stock)
        insert("receta_det", "id_receta" to id, "id_ingrediente" to ingredientId, "cantidad" to cantidad)
        return id
    }

    fun query(sql: String): List<List<String?>> {
        val rows = ArrayList<List<String?>>()
        db().use { db ->
            db.rawQuery(sql, null).use { c -> while (c.moveToNext()) rows.add((0 until c.columnCount).map { c.getString(it) }) }
        }
        return rows
    }

    /**
     * Runs every task that is due on the paused main looper, including callbacks posted by the
     * AsyncTasks.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The next activity the app started, past the permission request the sale screen makes. */
    fun started(a: Activity): Intent? = generateSequence { shadowOf(a).nextStartedActivity }
        .firstOrNull { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    fun text(a: Activity, id: Int): String = a.findViewById<TextView>(id).text.toString()

    /**
     * Depth-first, in child order, so a row's texts come out in the order its views are laid out.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The rows of a list as their texts, after laying the list out. */
    fun rows(rv: RecyclerView): List<View> {
        // An exact 1080 by 6000 size gives the list room to create its rows; any row that does not
        // fit in 6000 px is not a child and is not returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    fun rowTexts(rv: RecyclerView): List<List<String>> = rows(rv).map { texts(it) }

    /**
     * Needs a row with an exact text match; first() throws NoSuchElementException when no row has
     * it.
     */
    fun row(rv: RecyclerView, text: String): View = rows(rv).first { text in texts(it) }
}
