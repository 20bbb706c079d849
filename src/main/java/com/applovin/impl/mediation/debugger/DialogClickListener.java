/*
 * Handles a dialog button press in one of two ways, chosen by the kind code given at construction.
 * Kind 0 passes the click on to DialogClickHandler.handleClick. Any other kind treats the target
 * as a Recetas screen and records one batch of its recipe. It reads the recipe's portions and
 * stock, takes each ingredient's quantity away from that ingredient's stock, and adds the portions
 * to the recipe's stock. It then shows a toast and closes the database.
 */
package com.applovin.impl.mediation.debugger;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.sytatec.costorecetas.Recetas;

import app.listeners.DatabaseHelper;


/**
 * The kind code must match the target's type: kind 0 needs a DialogClickHandler and every other
 * value needs a Recetas, or the cast in onClick throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                DialogClickHandler.handleClick((DialogClickHandler) obj, dialog, which);
                return;
            default:
                Recetas recetas = (Recetas) obj;
                // The helper is built from the screen's own dbVersion, so it opens the same schema
                // version that the screen uses.
                SQLiteOpenHelper databaseHelper = new DatabaseHelper(recetas, recetas.dbVersion);
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                String[] recipeArgs = new String[]{String.valueOf(recetas.recipeId)};
                // Because of "limit 1", the loop below runs at most once; if no row matches
                // recipeId, nothing is updated but the toast still shows.
                Cursor recipeCursor = writableDatabase.rawQuery("select porciones,stock from receta_enc where id_receta=? limit 1", recipeArgs);
                if (recipeCursor.moveToFirst()) {
                    while (true) {
                        double stock = 0.0d;
                        double portions;
                        try {
                            String portionsText = recipeCursor.getString(0).toString();
                            // Empty or unreadable portions count as 1, so each click adds at least
                            // one portion to the recipe's stock.
                            if (!(portionsText == null || portionsText.length() == 0)) {
                                portions = Double.parseDouble(recipeCursor.getString(0).toString());
                            } else {
                                portions = 1.0d;
                            }
                        } catch (RuntimeException e) {
                            portions = 1.0d;
                        }
                        try {
                            String stockText = recipeCursor.getString(1).toString();
                            if (!(stockText == null || stockText.length() == 0)) {
                                // Commas are stripped as thousands separators before parsing, so
                                // "1,250" becomes 1250. If the text is missing or unreadable,
                                // stock stays at 0.
                                stock = Double.parseDouble(recipeCursor.getString(1).toString().replace(",", ""));
                            }
                        } catch (RuntimeException e) {
                            // unreadable stock keeps the default of 0
                        }
                        // Each row is one ingredient of the recipe with the amount one batch uses;
                        // every such row gets its own stock update below.
                        Cursor ingredientsCursor = databaseHelper.getReadableDatabase().rawQuery("select id_ingrediente,cantidad from receta_det where id_receta=?", recipeArgs);
                        if (ingredientsCursor.moveToFirst()) {
                            do {
                                String[] ingredientArgs = new String[]{ingredientsCursor.getString(0)};
                                Cursor stockCursor = writableDatabase.rawQuery("select stock from ingredientes where id_ingrediente=?", ingredientArgs);
                                // Ingredient ids with no matching row in ingredientes are skipped
                                // without error.
                                if (stockCursor.moveToFirst()) {
                                    double ingredientStock = 0.0d;
                                    try {
                                        String ingredientStockText = stockCursor.getString(0).toString();
                                        int empty = 0;
                                        // A missing or empty stock counts as 0, so the update
                                        // below stores a negative stock equal to minus the
                                        // quantity.
                                        if (ingredientStockText == null || ingredientStockText.length() == 0) {
                                            empty = 1;
                                        }
                                        if (empty == 0) {
                                            ingredientStock = Double.parseDouble(stockCursor.getString(0).toString().replace(",", ""));
                                        }
                                    } catch (RuntimeException e) {
                                        ingredientStock = 0.0d;
                                    }
                                    ContentValues contentValues = new ContentValues();
                                    String string = ingredientsCursor.getString(1);
                                    // The quantity is parsed without stripping commas, unlike
                                    // stock. For example, stock "10" and quantity "2.5" store 7.5.
                                    contentValues.put("stock", Double.valueOf(ingredientStock - Double.parseDouble(string)));
                                    writableDatabase.update("ingredientes", contentValues, "id_ingrediente=?", ingredientArgs);
                                }
                                stockCursor.close();
                            } while (ingredientsCursor.moveToNext());
                        }
                        ingredientsCursor.close();
                        ContentValues recipeValues = new ContentValues();
                        // The new stock is the old stock plus the portions. For example, stock
                        // "1,250" and portions "4" give 1254.
                        recipeValues.put("stock", Double.valueOf(stock + portions));
                        writableDatabase.update("receta_enc", recipeValues, "id_receta=?", recipeArgs);
                        if (!recipeCursor.moveToNext()) {
                            break;
                        }
                    }
                }
                recipeCursor.close();
                Toast.makeText(recetas, "Inventario actualizado", Toast.LENGTH_SHORT).show();
                // The database is closed only after all updates finish, so every cursor above has
                // to be read before this point.
                writableDatabase.close();
                return;
        }
    }
}
