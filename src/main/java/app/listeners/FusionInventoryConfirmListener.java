/*
 * A dialog click listener whose kind picks the behaviour. In the inventory branch, every read and
 * write goes through one DatabaseHelper built with the screen's dbVersion. It reads the fusion
 * header and walks the sub-recipes in receta_fusion_det and the direct ingredients in
 * receta_fusion_det_ingre. For each one it lowers stock on receta_enc or ingredientes, and finally
 * it writes the raised fusion stock to receta_fusion_enc. Stock is read as text, with commas
 * stripped and a default used on failure, and written back as doubles. No transaction wraps the
 * steps, so an exception partway leaves the earlier updates applied.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.applovin.impl.sdk.b.DialogOwner;
import com.sytatec.costorecetas.Fusion_Recetas;
import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog button handler: kind 0 hands the click to DialogOwner, any other value deducts a fusion
 * recipe's components from inventory and adds its portions to the fusion's own stock.
 */
public final class FusionInventoryConfirmListener implements DialogInterface.OnClickListener {
    /**
     * kind and target are set together. target must be a DialogOwner when kind is 0 and a
     * Fusion_Recetas otherwise, or the cast in onClick throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public FusionInventoryConfirmListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // The dialog and the pressed button index are passed on unchanged.
                DialogOwner.b((DialogOwner) this.target, dialogInterface, i);
                return;
            default:
                // This branch never checks which dialog button was pressed; any click here runs
                // the whole deduction.
                Fusion_Recetas fusion_Recetas = (Fusion_Recetas) this.target;
                Intrinsics.checkNotNullParameter(fusion_Recetas, "this$0");
                // SQLiteOpenHelper returns the same open connection from getWritableDatabase and
                // getReadableDatabase. All the later calls below therefore share writableDatabase,
                // and the single close at the end releases it.
                DatabaseHelper databaseHelper = new DatabaseHelper(fusion_Recetas, fusion_Recetas.dbVersion);
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                // recipeId is placed in quotes as text. SQLite applies the column's integer
                // affinity to it, so "7" matches id 7.
                Cursor fusionCursor = writableDatabase.rawQuery("select porciones,stock from receta_fusion_enc where id_receta_fusion='" + fusion_Recetas.recipeId + "'", null);
                // Every header row for recipeId repeats the whole deduction, so the update assumes
                // one row per fusion id.
                if (fusionCursor.moveToFirst()) {
                    do {
                        // A blank, null or unreadable portions value counts as one portion, so
                        // confirming always adds at least some stock.
                        double portions;
                        try {
                            // A NULL column makes toString throw NullPointerException, which the
                            // catch turns into the one-portion default.
                            String portionsText = fusionCursor.getString(0).toString();
                            if (!(portionsText == null || portionsText.length() == 0)) {
                                // Portions are parsed without stripping commas, unlike the stock
                                // values, so "1,5" or "1,000" falls to the catch and counts as 1.
                                portions = Double.parseDouble(fusionCursor.getString(0).toString());
                            } else {
                                portions = 1.0d;
                            }
                        } catch (RuntimeException e) {
                            portions = 1.0d;
                        }
                        // Unreadable or blank fusion stock is treated as zero before the portions
                        // are added.
                        double fusionStock;
                        try {
                            String fusionStockText = fusionCursor.getString(1).toString();
                            if (!(fusionStockText == null || fusionStockText.length() == 0)) {
                                // Commas are removed before parsing, so a stored "1,250.5" reads
                                // as 1250.5.
                                fusionStock = Double.parseDouble(fusionCursor.getString(1).toString().replace(",", ""));
                            } else {
                                fusionStock = 0.0d;
                            }
                        } catch (RuntimeException e) {
                            fusionStock = 0.0d;
                        }
                        // Each sub-recipe listed in the fusion is consumed in turn, using its own
                        // quantity.
                        Cursor recipeDetails = databaseHelper.getReadableDatabase().rawQuery("select id_receta,cantidad from receta_fusion_det where id_receta_fusion='" + fusion_Recetas.recipeId + '\'', null);
                        if (recipeDetails.moveToFirst()) {
                            do {
                                // A NULL id_receta makes this check throw NullPointerException.
                                // Nothing catches it, so the rest of the update stops with earlier
                                // changes kept.
                                String recipeId = recipeDetails.getString(0);
                                Intrinsics.checkNotNullExpressionValue(recipeId, "fila_recetas_det.getString((0))");
                                double quantity;
                                // A blank quantity counts as one unit of the sub-recipe.
                                if (recipeDetails.getString(1) == null || recipeDetails.getString(1).length() == 0) {
                                    quantity = 1.0d;
                                } else {
                                    // getDouble reads the column as a number, so non-numeric text
                                    // gives 0.0, and that row then deducts nothing.
                                    quantity = recipeDetails.getDouble(1);
                                }
                                // Each sub-recipe's header is read fresh, so a sub-recipe listed
                                // twice sees the stock left by its first pass.
                                Cursor recipeHeader = databaseHelper.getWritableDatabase().rawQuery("select porciones,stock from receta_enc where id_receta='" + recipeId + '\'', null);
                                double recipeStock;
                                double subRecipePortions = 1.0d;
                                // A sub-recipe with no header row gets stock 0, which sends it
                                // down the ingredient-consumption branch.
                                if (recipeHeader.moveToFirst()) {
                                    String recipePortions = recipeHeader.getString(0);
                                    // A NULL porciones makes this check throw
                                    // NullPointerException. It is outside the try, so it stops the
                                    // update.
                                    Intrinsics.checkNotNullExpressionValue(recipePortions, "fila_Ingrediente.getString(0)");
                                    try {
                                        // Only NumberFormatException is caught, and commas are not
                                        // stripped, so "2,5" keeps the default of 1.
                                        subRecipePortions = Double.parseDouble(recipePortions);
                                    } catch (NumberFormatException e) {
                                        // Unreadable portions keep the default of one portion.
                                    }
                                    try {
                                        String recipeStockText = recipeHeader.getString(1).toString();
                                        if (!(recipeStockText == null || recipeStockText.length() == 0)) {
                                            recipeStock = Double.parseDouble(recipeHeader.getString(1).toString().replace(",", ""));
                                        } else {
                                            recipeStock = 0.0d;
                                        }
                                    } catch (RuntimeException e) {
                                        recipeStock = 0.0d;
                                    }
                                } else {
                                    recipeStock = 0.0d;
                                }
                                // The header cursor is closed here because only recipeStock and
                                // subRecipePortions are needed from it.
                                recipeHeader.close();
                                // Without stock of its own, the recipe's ingredients are consumed instead
                                if (recipeStock <= 0.0d) {
                                    SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
                                    Cursor ingredients = readableDatabase.rawQuery("select id_ingrediente,cantidad from receta_det where id_receta='" + recipeId + '\'', null);
                                    if (ingredients.moveToFirst()) {
                                        do {
                                            // Each ingredient amount is for the whole sub-recipe,
                                            // so it is scaled by the portions used over the portions
                                            // it makes, e.g. 1000 for 8 portions, 2 used deducts 250.
                                            double usedQuantity = ingredients.getDouble(1) * quantity / subRecipePortions;
                                            SQLiteDatabase stockDatabase = databaseHelper.getReadableDatabase();
                                            StringBuilder sb = new StringBuilder();
                                            sb.append("select stock from ingredientes where id_ingrediente='");
                                            sb.append(ingredients.getString(0));
                                            sb.append("' ");
                                            // Each ingredient gets its own stock lookup, so the
                                            // deduction starts from the value left by any earlier
                                            // row of this loop that touched the same ingredient.
                                            Cursor ingredientStock = stockDatabase.rawQuery(sb.toString(), null);
                                            // An ingredient with no row in ingredientes is
                                            // skipped, and its amount is not recorded anywhere.
                                            if (ingredientStock.moveToFirst()) {
                                                ContentValues contentValues = new ContentValues();
                                                double currentStock;
                                                try {
                                                    String currentStockText = ingredientStock.getString(0).toString();
                                                    if (!(currentStockText == null || currentStockText.length() == 0)) {
                                                        currentStock = Double.parseDouble(ingredientStock.getString(0).toString().replace(",", ""));
                                                    } else {
                                                        currentStock = 0.0d;
                                                    }
                                                } catch (RuntimeException e) {
                                                    currentStock = 0.0d;
                                                }
                                                // The new stock is not clamped, so it can go below
                                                // zero when more is used than is on hand.
                                                contentValues.put("stock", Double.valueOf(currentStock - usedQuantity));
                                                // The update targets every ingredientes row with
                                                // that id and writes a number: 1000 on hand minus
                                                // 250 gives 750.0.
                                                databaseHelper.getWritableDatabase().update("ingredientes", contentValues, "id_ingrediente=" + ingredients.getString(0), null);
                                            }
                                            ingredientStock.close();
                                        } while (ingredients.moveToNext());
                                    }
                                    ingredients.close();
                                } else {
                                    // The sub-recipe has stock of its own, so whole units come off
                                    // it and its ingredients stay untouched.
                                    SQLiteDatabase recipeDatabase = databaseHelper.getWritableDatabase();
                                    ContentValues recipeValues = new ContentValues();
                                    // quantity comes off in sub-recipe units, without the portions
                                    // scaling used for ingredients. Stock 5 with quantity 2 leaves
                                    // 3.0, and stock 1 with quantity 2 leaves -1.0.
                                    recipeValues.put("stock", Double.valueOf(recipeStock - quantity));
                                    recipeDatabase.update("receta_enc", recipeValues, "id_receta=" + recipeId, null);
                                }
                            } while (recipeDetails.moveToNext());
                        }
                        // All sub-recipes are handled before the direct ingredients, so an
                        // ingredient used by both is lowered twice, once for each source.
                        recipeDetails.close();
                        // Ingredients attached directly to the fusion are deducted by their listed
                        // amount, unscaled by portions or by any sub-recipe quantity.
                        Cursor fusionIngredients = databaseHelper.getWritableDatabase().rawQuery("select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion=='" + fusion_Recetas.recipeId + "'", null);
                        if (fusionIngredients.moveToFirst()) {
                            do {
                                // ingredientId is read as text; it is used quoted in the lookup
                                // and unquoted in the update.
                                String ingredientId = fusionIngredients.getString(0);
                                // getDouble gives 0.0 for a NULL or non-numeric cantidad, so such
                                // a row deducts nothing.
                                double ingredientQuantity = fusionIngredients.getDouble(1);
                                Cursor ingredientCursor = databaseHelper.getReadableDatabase().rawQuery("select stock from ingredientes where id_ingrediente='" + ingredientId + '\'', null);
                                // An ingredient id with no row in ingredientes is skipped rather
                                // than created.
                                if (ingredientCursor.moveToFirst()) {
                                    double ingredientStock;
                                    try {
                                        String ingredientStockText = ingredientCursor.getString(0).toString();
                                        if (!(ingredientStockText == null || ingredientStockText.length() == 0)) {
                                            ingredientStock = Double.parseDouble(ingredientCursor.getString(0).toString().replace(",", ""));
                                        } else {
                                            ingredientStock = 0.0d;
                                        }
                                    } catch (RuntimeException e) {
                                        ingredientStock = 0.0d;
                                    }
                                    ContentValues ingredientValues = new ContentValues();
                                    ingredientValues.put("stock", Double.valueOf(ingredientStock - ingredientQuantity));
                                    // The write is keyed on the id read from the detail row,
                                    // unquoted, so it matches the integer id column directly.
                                    databaseHelper.getWritableDatabase().update("ingredientes", ingredientValues, "id_ingrediente=" + ingredientId, null);
                                }
                                ingredientCursor.close();
                            } while (fusionIngredients.moveToNext());
                        }
                        fusionIngredients.close();
                        // The fusion's stock is raised only after all of its components have been
                        // deducted, e.g. 3 on hand plus 4 portions gives 7.
                        SQLiteDatabase fusionDatabase = databaseHelper.getWritableDatabase();
                        ContentValues fusionValues = new ContentValues();
                        // fusionStock and portions were read before any deduction, so the changes
                        // above do not affect this sum.
                        fusionValues.put("stock", Double.valueOf(fusionStock + portions));
                        // The fusion's stock is written even when it has no sub-recipes or
                        // ingredients, so confirming an empty fusion still adds its portions.
                        fusionDatabase.update("receta_fusion_enc", fusionValues, "id_receta_fusion=" + fusion_Recetas.recipeId, null);
                    } while (fusionCursor.moveToNext());
                }
                fusionCursor.close();
                // Closing writableDatabase closes the shared connection that every
                // getReadableDatabase and getWritableDatabase call above returned.
                writableDatabase.close();
                // The confirmation toast appears once, after every header row has been processed.
                Toast.makeText(fusion_Recetas, "Inventario actualizado", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}
