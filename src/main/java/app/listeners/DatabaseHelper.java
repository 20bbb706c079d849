/*
 * Keeps one SQLite file, costorecetas.db, behind SQLiteOpenHelper. The schema lives in TABLES as
 * CREATE TABLE IF NOT EXISTS statements, and onCreate, onUpgrade and onDowngrade all replay that
 * list. Opening at any version number therefore leaves every table present, without dropping or
 * altering existing ones. Because existing tables are never altered, a column added to a statement
 * here reaches only databases where that table did not exist yet.
 */
package app.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Screens open it with the version they read from the "versionDb" preference,
 * which differs between screens until MainActivity has stored it, so any version change only
 * creates the tables that are missing and keeps every row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every screen that builds this helper opens the same file through this name, whatever version
     * it passes.
     */
    public static final String DATABASE_NAME = "costorecetas.db";

    // Column order matters: the backup screen reads some tables with "select *" by position.
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS receta_enc (id_receta INTEGER PRIMARY KEY AUTOINCREMENT, nombre_receta TEXT,"
                    + " total TEXT, ganancia TEXT DEFAULT '0', porciones TEXT DEFAULT '1', urlfoto TEXT, costo TEXT,"
                    + " stock TEXT DEFAULT '0')",
            "CREATE TABLE IF NOT EXISTS receta_det (id_ingrediente_det INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " id_receta INTEGER, id_ingrediente INTEGER, cantidad REAL)",
            "CREATE TABLE IF NOT EXISTS ingredientes (id_ingrediente INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " nombre_ingrediente TEXT, cantidad TEXT, unidad TEXT, precio TEXT, precio_fraccionado REAL,"
                    + " stock TEXT DEFAULT '0')",
            "CREATE TABLE IF NOT EXISTS receta_fusion_enc (id_receta_fusion INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " nombre TEXT, ganancia TEXT DEFAULT '0', porciones TEXT DEFAULT '1', stock TEXT DEFAULT '0')",
            "CREATE TABLE IF NOT EXISTS receta_fusion_det (id_receta_det INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " id_receta_fusion INTEGER, id_receta INTEGER, cantidad REAL)",
            "CREATE TABLE IF NOT EXISTS receta_fusion_det_ingre (id_ingrediente_det INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " id_receta_fusion INTEGER, id_ingrediente INTEGER, cantidad REAL)",
            "CREATE TABLE IF NOT EXISTS factura_enc (id_factura INTEGER PRIMARY KEY AUTOINCREMENT, nombre_cliente TEXT,"
                    + " iva TEXT, total TEXT, fecha TEXT, subtotal TEXT, anulada TEXT DEFAULT 'no')",
            "CREATE TABLE IF NOT EXISTS factura_det (id_factura_det INTEGER PRIMARY KEY AUTOINCREMENT, id_factura INTEGER,"
                    + " id_receta INTEGER, nombre_receta TEXT, cantidad TEXT, total_item TEXT, tipo_receta TEXT, precio TEXT)",
            "CREATE TABLE IF NOT EXISTS factura_tmp (id INTEGER PRIMARY KEY AUTOINCREMENT, id_receta INTEGER,"
                    + " nombre_receta TEXT, precio TEXT, cantidad TEXT, total_item TEXT, tipo_receta TEXT)",
            "CREATE TABLE IF NOT EXISTS compras (id_ingrediente INTEGER, cantidad TEXT)",
            "CREATE TABLE IF NOT EXISTS encabezadosocialtmp (id INTEGER PRIMARY KEY AUTOINCREMENT, nombre TEXT,"
                    + " categoria TEXT)",
            "CREATE TABLE IF NOT EXISTS ingresocialtmp (id INTEGER PRIMARY KEY AUTOINCREMENT, ingrediente TEXT,"
                    + " cantidad TEXT, unidad TEXT)",
            "CREATE TABLE IF NOT EXISTS preparasocialtmp (id INTEGER PRIMARY KEY AUTOINCREMENT, id_receta INTEGER,"
                    + " paso TEXT)"
    };

    /**
     * version goes straight to SQLiteOpenHelper, which requires it to be at least 1 and compares
     * it with the version stored in the file when the database is first opened.
     */
    public DatabaseHelper(Context context, int version) {
        super(context, DATABASE_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Statements run in array order. None of them references another table, so the order
        // matters only for the column order noted above.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Replaying the create list is enough because every statement skips a table that already
        // exists, so an upgrade leaves existing rows and columns as they are.
        onCreate(db);
    }

    // A screen whose preference default is lower than the stored version opens the same file
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override, SQLiteOpenHelper's default onDowngrade throws, so a lower version
        // would make the database fail to open.
        onCreate(db);
    }
}
