/*
 * Runs one of several screen actions. The selector fixed at construction picks the action, and
 * everything else is read from the target it casts. Selector 0 closes an AdViewDialog. Selector 1
 * saves the Factura invoice in one database transaction: it lowers stock, writes a receipt PDF,
 * prints it and resets the form. Selector 2 asks before adding a fusion recipe to inventory, 3
 * opens the shopping product list, 4 closes a dialog and 5 opens the recipe photo dialog. Any
 * other value asks before a cloud restore. Selector 2 and the default only build confirmation
 * dialogs, whose button listeners do the work.
 */
package com.applovin.impl.mediation.debugger.ui.a;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.listeners.FusionInventoryConfirmListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.sytatec.costorecetas.Factura;
import com.sytatec.costorecetas.Fusion_Recetas;
import com.sytatec.costorecetas.ListaCompras;
import com.sytatec.costorecetas.ListaProductosCompra;
import com.sytatec.costorecetas.Lista_Ingredientes_Receta;
import com.sytatec.costorecetas.R;
import com.sytatec.costorecetas.Recetas;
import com.sytatec.costorecetas.Respaldos_Bd;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Element;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;


import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.listeners.DatabaseHelper;
import app.listeners.DialogNoopListener;
import app.listeners.EmptyDialogClickListener;
import app.listeners.ImagePickerClickListener;
import app.listeners.RestoreConfirmListener;

import photodialog.PhotoDialogBinding;


import databinding.ActivityFacturaBinding;
import databinding.FusionRecetasBinding;
import databinding.RecetasBinding;

// Click handler shared by several screens; the index chooses which action runs.
public final class SharedActionListener implements View.OnClickListener {

    /**
     * Both fields are final, so one instance always performs the same action on the same target.
     */
    public final int kind;
    public final Object target;

    /**
     * The selector is fixed at construction, and the target must be of the type its case casts to.
     * A mismatch throws ClassCastException on click.
     */
    public SharedActionListener(Object target, int selector) {
        this.kind = selector;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 5 pick a case; any other value falls to the default, which expects a
        // Respaldos_Bd.
        switch (kind) {
            // Every case ends in return, so none falls through into the next.
            case 0:
                // AdViewDialog.a forwards to a private method that calls dismiss, which removes
                // the ad view from the dialog's layout before closing.
                AdViewDialog.a((AdViewDialog) target, view);
                return;
            // Saving an invoice: insert the header, lower the stock and copy each temp line into
            // factura_det, then write and print the PDF and reset the form.
            case 1:
                Factura factura = (Factura) target;
                // checkNotNullParameter throws if the target is null, before any screen state is
                // touched.
                Intrinsics.checkNotNullParameter(factura, "this$0");
                ActivityFacturaBinding activityFacturaBinding = factura.binding;
                // throwUninitializedPropertyAccessException always throws, so the throw null after
                // it is never reached and only closes the branch. Every later binding check
                // follows this pattern and fails the same way if binding is unset.
                if (activityFacturaBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Only an empty name blocks saving; a name of spaces passes.
                if (String.valueOf(activityFacturaBinding.customerName.getText()).length() < 1) {
                    Toast.makeText(factura, "Nombre cliente Vacio", Toast.LENGTH_SHORT).show();
                } else {
                    // The ad is shown only if one has loaded; saving the invoice goes ahead either
                    // way.
                    InterstitialAd interstitialAd = factura.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(factura);
                    } else {
                        Log.d("TAG", "The interstitial ad wasn't ready yet.");
                    }
                    // Month has no leading zero, so the length of this string varies with the
                    // month.
                    String fecha = new SimpleDateFormat("dd/M/yyyy").format(new Date());
                    // One writable connection serves every read and write of the save, including
                    // the factura_tmp reads. That is what lets them all share the transaction
                    // opened below.
                    SQLiteDatabase writableDatabase = new DatabaseHelper(factura, factura.dbVersion).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    ActivityFacturaBinding activityFacturaBinding2 = factura.binding;
                    if (activityFacturaBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The header stores the on-screen text as is: customer name, IVA percentage,
                    // subtotal and total. Their format is whatever the fields display.
                    contentValues.put("nombre_cliente", String.valueOf(activityFacturaBinding2.customerName.getText()));
                    ActivityFacturaBinding activityFacturaBinding3 = factura.binding;
                    if (activityFacturaBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // iva receives the percentage field's text, not a computed IVA amount.
                    contentValues.put("iva", String.valueOf(activityFacturaBinding3.txtPorcIva.getText()));
                    ActivityFacturaBinding activityFacturaBinding4 = factura.binding;
                    if (activityFacturaBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    contentValues.put("subtotal", activityFacturaBinding4.subtotal.getText().toString());
                    ActivityFacturaBinding activityFacturaBinding5 = factura.binding;
                    if (activityFacturaBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    contentValues.put("total", activityFacturaBinding5.total.getText().toString());
                    Intrinsics.checkNotNullExpressionValue(fecha, "fecha");
                    // Slashes are stripped. Day 05 of month 3 gives 053 followed by the four-digit
                    // year, and day 05 of month 11 gives 0511 and the year.
                    contentValues.put("fecha", fecha.replace("/", ""));
                    // The header, detail rows, stock changes and the clearing of the temp lines are
                    // one transaction: it commits only once the PDF is written and printed.
                    writableDatabase.beginTransaction();
                    // The header is inserted before the id is read back, so the select below sees
                    // this new row through the open transaction.
                    writableDatabase.insert("factura_enc", null, contentValues);
                    // str stays a String: it is put into factura_det and concatenated into the
                    // file path and the receipt heading.
                    String str = "1";
                    // The new invoice id is read back as the highest id_factura right after the
                    // insert on the same connection. It defaults to "1" if nothing is found. This
                    // one value keys the factura_det rows, names the PDF file and heads the
                    // receipt.
                    Cursor rawQuery = writableDatabase.rawQuery("select id_factura from factura_enc order by id_factura DESC limit 1", null);
                    // With no row the default stays, so the detail rows, the file name and the
                    // receipt all use 1.
                    if (rawQuery.moveToFirst()) {
                        String string2 = rawQuery.getString(0);
                        Intrinsics.checkNotNullExpressionValue(string2, "fila.getString(0)");
                        str = string2;
                    }
                    rawQuery.close();
                    // Columns by index: 0 id_receta, 1 nombre_receta, 2 precio, 3 cantidad, 4
                    // total_item, 5 tipo_receta. Keep the later getString indices in step with
                    // this select list.
                    Cursor rawQuery2 = writableDatabase.rawQuery("select id_receta,nombre_receta,precio,cantidad,total_item,tipo_receta from factura_tmp", null);
                    // The do while body runs once per temp line, and only after moveToFirst
                    // succeeds. An empty factura_tmp skips all stock and detail work.
                    if (rawQuery2.moveToFirst()) {
                        do {
                            // tipo_receta decides which table's stock is lowered. A type matching
                            // none of the three strings leaves stock alone but still gets a detail
                            // row below.
                            if (rawQuery2.getString(5).equals("Ingrediente")) {
                                // Looked up by the line's id in column 0. If no ingredient has
                                // that id, nothing is updated and the loop goes on.
                                Cursor rawQuery3 = writableDatabase.rawQuery("select stock from ingredientes where id_ingrediente=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                if (rawQuery3.moveToFirst()) {
                                    ContentValues contentValues2 = new ContentValues();
                                    // An empty or null stock, or one that fails to parse, counts
                                    // as 0 here. The new stock is then minus the quantity sold.
                                    double d = 0.0d;
                                    try {
                                        String obj2 = rawQuery3.getString(0).toString();
                                        boolean z = obj2 == null || obj2.length() == 0;
                                        double d2 = 0.0d;
                                        if (!z) {
                                            String string3 = rawQuery3.getString(0);
                                            Intrinsics.checkNotNullExpressionValue(string3, "filaIngreInven.getString(0)");
                                            // Thousands separators are removed before parsing. For
                                            // example, a stored 1,250.5 becomes 1250.5, and
                                            // selling a quantity of 2 stores 1248.5. The result
                                            // can go below zero: stock 1 and quantity 3 stores
                                            // -2.0.
                                            d2 = Double.parseDouble(string3.replace(",", ""));
                                        }
                                        d = d2;
                                    } catch (RuntimeException unused) {
                                    }
                                    // Column 3 is cantidad and must parse as a double. Unlike the
                                    // stock, this parse is outside the try, so a non-numeric
                                    // quantity throws out of onClick with the rows before it changed
                                    // in the uncommitted transaction.
                                    String string4 = rawQuery2.getString(3);
                                    Intrinsics.checkNotNullExpressionValue(string4, "fila_tmp.getString(3)");
                                    // The stock is stored back as a Double, whatever text form it
                                    // had before.
                                    contentValues2.put("stock", Double.valueOf(d - Double.parseDouble(string4)));
                                    writableDatabase.update("ingredientes", contentValues2, "id_ingrediente=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                }
                                // Closed inside the ingredient branch whether or not a row was
                                // found.
                                rawQuery3.close();
                            }
                            if (rawQuery2.getString(5).equals("Receta_Normal")) {
                                // Same steps as the ingredient branch, against receta_enc keyed by
                                // id_receta.
                                Cursor rawQuery4 = writableDatabase.rawQuery("select stock from receta_enc where id_receta=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                if (rawQuery4.moveToFirst()) {
                                    ContentValues contentValues3 = new ContentValues();
                                    double d3 = 0.0d;
                                    try {
                                        String obj3 = rawQuery4.getString(0).toString();
                                        boolean z2 = obj3 == null || obj3.length() == 0;
                                        double d4 = 0.0d;
                                        if (!z2) {
                                            String string5 = rawQuery4.getString(0);
                                            Intrinsics.checkNotNullExpressionValue(string5, "filaIngreInven.getString(0)");
                                            d4 = Double.parseDouble(string5.replace(",", ""));
                                        }
                                        d3 = d4;
                                    } catch (RuntimeException unused2) {
                                    }
                                    String string6 = rawQuery2.getString(3);
                                    Intrinsics.checkNotNullExpressionValue(string6, "fila_tmp.getString(3)");
                                    contentValues3.put("stock", Double.valueOf(d3 - Double.parseDouble(string6)));
                                    writableDatabase.update("receta_enc", contentValues3, "id_receta=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                }
                                rawQuery4.close();
                            }
                            // The fusion branch follows the same rule as the two above: unreadable
                            // stock counts as 0.
                            if (rawQuery2.getString(5).equals("Receta_Fusion")) {
                                // Same steps again, against receta_fusion_enc, whose key column is
                                // id_receta_fusion.
                                Cursor rawQuery5 = writableDatabase.rawQuery("select stock from receta_fusion_enc where id_receta_fusion=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                if (rawQuery5.moveToFirst()) {
                                    ContentValues contentValues4 = new ContentValues();
                                    double d5 = 0.0d;
                                    try {
                                        String obj4 = rawQuery5.getString(0).toString();
                                        if (!(obj4 == null || obj4.length() == 0)) {
                                            String string7 = rawQuery5.getString(0);
                                            Intrinsics.checkNotNullExpressionValue(string7, "filaIngreInven.getString(0)");
                                            d5 = Double.parseDouble(string7.replace(",", ""));
                                        }
                                    } catch (RuntimeException unused3) {
                                    }
                                    String string8 = rawQuery2.getString(3);
                                    Intrinsics.checkNotNullExpressionValue(string8, "fila_tmp.getString(3)");
                                    contentValues4.put("stock", Double.valueOf(d5 - Double.parseDouble(string8)));
                                    writableDatabase.update("receta_fusion_enc", contentValues4, "id_receta_fusion=?", new String[]{String.valueOf(rawQuery2.getString(0))});
                                }
                                rawQuery5.close();
                            }
                            // Every temp line gets a detail row, whatever its type and whether or
                            // not its stock row was found.
                            ContentValues contentValues5 = new ContentValues();
                            // Every detail row is keyed by the id read back after the header
                            // insert. tipo_receta picks the stock table but is not copied into
                            // factura_det.
                            contentValues5.put("id_factura", str);
                            contentValues5.put("id_receta", rawQuery2.getString(0));
                            contentValues5.put("nombre_receta", rawQuery2.getString(1));
                            contentValues5.put("precio", rawQuery2.getString(2));
                            contentValues5.put("cantidad", rawQuery2.getString(3));
                            contentValues5.put("total_item", rawQuery2.getString(4));
                            writableDatabase.insert("factura_det", null, contentValues5);
                        } while (rawQuery2.moveToNext());
                    }
                    rawQuery2.close();
                    // An A4 page with 20-point margins on all four sides.
                    Document document = new Document(PageSize.A4, 20.0f, 20.0f, 20.0f, 20.0f);
                    // The file name is the invoice id glued to the suffix. For example, id 12
                    // gives ".../12costoreceta.pdf", so each invoice gets its own file.
                    String str2 = factura.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS.toString()) + "/" + str + "costoreceta.pdf";
                    // Declared outside the try so the catch can close the stream if it was opened.
                    FileOutputStream fileOutputStream = null;
                    try {
                        // Opening the stream creates or truncates the file. If the file cannot be
                        // opened, the exception lands in the catch below while the transaction is
                        // still open, and the catch ends it without a commit.
                        fileOutputStream = new FileOutputStream(str2);
                        // The writer must be attached before open, and content can be added only
                        // between open and close.
                        PdfWriter.getInstance(document, fileOutputStream);
                        document.open();
                        ActivityFacturaBinding activityFacturaBinding6 = factura.binding;
                        if (activityFacturaBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        String.valueOf(activityFacturaBinding6.customerName.getText());
                        Font titleFont = FontFactory.getFont(FontFactory.HELVETICA, 18.0f, Font.BOLD);
                        // A second date string for the receipt, this time with its slashes kept.
                        String printDate = new SimpleDateFormat("dd/M/yyyy").format(new Date());
                        // The receipt heading uses the invoice id read back from factura_enc.
                        Paragraph paragraph = new Paragraph("# Recibo: " + str, titleFont);
                        paragraph.setAlignment(Element.ALIGN_LEFT);
                        document.add(paragraph);
                        Paragraph paragraph2 = new Paragraph("Fecha: " + printDate, titleFont);
                        paragraph2.setAlignment(Element.ALIGN_LEFT);
                        document.add(paragraph2);
                        ActivityFacturaBinding activityFacturaBinding7 = factura.binding;
                        if (activityFacturaBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The customer name is read from the field again. Its non-empty check was
                        // made at the start of this case.
                        Paragraph paragraph3 = new Paragraph("Cliente: ".concat(String.valueOf(activityFacturaBinding7.customerName.getText())), titleFont);
                        paragraph3.setAlignment(Element.ALIGN_LEFT);
                        document.add(paragraph3);
                        Font footerFont = FontFactory.getFont(FontFactory.HELVETICA, 15.0f, Font.BOLD);
                        document.add(new Paragraph(0));
                        // Four header cells fill exactly one row of this four-column table. Each
                        // item row below adds four values in the same order: name, price,
                        // quantity, total.
                        PdfPTable pdfPTable = new PdfPTable(4);
                        pdfPTable.setWidthPercentage(98.0f);
                        // The widths are relative and sum to 21.7. The description column takes
                        // 10/21.7, about 46 percent, of a table that spans 98 percent of the
                        // available width.
                        pdfPTable.setWidths(new float[]{10.0f, 3.7f, 3.0f, 5.0f});
                        PdfPCell pdfPCell = new PdfPCell();
                        BaseColor baseColor = BaseColor.GRAY;
                        pdfPCell.setBackgroundColor(baseColor);
                        // The first header cell keeps the default left alignment. The others are
                        // set to right or center to match the value cells beneath them.
                        pdfPCell.setPhrase(new Phrase("Descripcion"));
                        pdfPTable.addCell(pdfPCell);
                        PdfPCell pdfPCell2 = new PdfPCell();
                        pdfPCell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPCell2.setBackgroundColor(baseColor);
                        pdfPCell2.setPhrase(new Phrase("Precio"));
                        pdfPTable.addCell(pdfPCell2);
                        PdfPCell pdfPCell3 = new PdfPCell();
                        pdfPCell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPCell3.setBackgroundColor(baseColor);
                        pdfPCell3.setPhrase(new Phrase("Cantidad"));
                        pdfPTable.addCell(pdfPCell3);
                        PdfPCell pdfPCell4 = new PdfPCell();
                        pdfPCell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        pdfPCell4.setBackgroundColor(baseColor);
                        pdfPCell4.setPhrase(new Phrase("Total item"));
                        pdfPTable.addCell(pdfPCell4);
                        // The same connection, as it holds the open transaction.
                        SQLiteDatabase writableDatabase2 = writableDatabase;
                        // factura_tmp is read a second time for the PDF, so it must not be cleared
                        // before this point.
                        Cursor rawQuery6 = writableDatabase2.rawQuery("select nombre_receta,cantidad,total_item,precio from factura_tmp", null);
                        if (rawQuery6.moveToFirst()) {
                            do {
                                // Indices follow this select's order, which differs from the first
                                // one: here price is column 3, not 2, and quantity is column 1.
                                String nombre_receta = rawQuery6.getString(0);
                                String cantidad = rawQuery6.getString(1);
                                String total_item = rawQuery6.getString(2);
                                String precio = rawQuery6.getString(3);
                                NumberFormat decimalFormat = NumberFormat.getNumberInstance(Locale.US);
                                decimalFormat.setMaximumFractionDigits(5);
                                decimalFormat.setMinimumFractionDigits(2);
                                // Item values are written as the stored text, unformatted.
                                pdfPTable.addCell(nombre_receta);
                                PdfPCell pdfPCell5 = new PdfPCell();
                                pdfPCell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                pdfPCell5.setPhrase(new Phrase(precio));
                                pdfPTable.addCell(pdfPCell5);
                                PdfPCell pdfPCell6 = new PdfPCell();
                                pdfPCell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                                pdfPCell6.setPhrase(new Phrase(cantidad));
                                pdfPTable.addCell(pdfPCell6);
                                PdfPCell pdfPCell7 = new PdfPCell();
                                pdfPCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
                                pdfPCell7.setPhrase(new Phrase(total_item));
                                pdfPTable.addCell(pdfPCell7);
                            } while (rawQuery6.moveToNext());
                        } else {
                            // With no temp lines, the invoice header is still saved and a PDF is
                            // still produced with only the column headings.
                            Toast.makeText(factura, "No tienes recetas creadas", Toast.LENGTH_SHORT).show();
                        }
                        rawQuery6.close();
                        // The totals below come from the on-screen fields as displayed, not from
                        // the temp rows.
                        document.add(pdfPTable);
                        // Two columns hold label and value pairs: sub total, IVA, then total.
                        PdfPTable pdfPTable2 = new PdfPTable(2);
                        pdfPTable2.setWidthPercentage(50.0f);
                        // Widths 7.7 and 4.5 give the label column about 63 percent of a table
                        // that is half the available width and placed at the right edge.
                        pdfPTable2.setWidths(new float[]{7.7f, 4.5f});
                        pdfPTable2.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        PdfPCell pdfPCell8 = new PdfPCell(new Phrase("Sub total:"));
                        pdfPCell8.setBorder(Rectangle.NO_BORDER);
                        pdfPCell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPTable2.addCell(pdfPCell8);
                        ActivityFacturaBinding activityFacturaBinding8 = factura.binding;
                        if (activityFacturaBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The summary cells use Rectangle.NO_BORDER, so this block prints as plain
                        // aligned text under the gridded item table.
                        PdfPCell pdfPCell9 = new PdfPCell(new Phrase(activityFacturaBinding8.subtotal.getText().toString()));
                        pdfPCell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPCell9.setBorder(Rectangle.NO_BORDER);
                        pdfPTable2.addCell(pdfPCell9);
                        // The label carries the percentage as typed. For example, ivaPercent "12"
                        // gives "Iva 12%:".
                        StringBuilder sb = new StringBuilder();
                        sb.append("Iva ");
                        ActivityFacturaBinding activityFacturaBinding9 = factura.binding;
                        if (activityFacturaBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        sb.append(activityFacturaBinding9.txtPorcIva.getText());
                        sb.append("%:");
                        PdfPCell pdfPCell10 = new PdfPCell(new Phrase(sb.toString()));
                        pdfPCell10.setBorder(Rectangle.NO_BORDER);
                        pdfPCell10.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPTable2.addCell(pdfPCell10);
                        ActivityFacturaBinding activityFacturaBinding10 = factura.binding;
                        if (activityFacturaBinding10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The value cell shows txtIva's text, while the label above took
                        // txtPorcIva.
                        PdfPCell pdfPCell11 = new PdfPCell(new Phrase(activityFacturaBinding10.txtIva.getText().toString()));
                        pdfPCell11.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPCell11.setBorder(Rectangle.NO_BORDER);
                        pdfPTable2.addCell(pdfPCell11);
                        PdfPCell pdfPCell12 = new PdfPCell(new Phrase("Total:"));
                        pdfPCell12.setBorder(Rectangle.NO_BORDER);
                        pdfPCell12.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPTable2.addCell(pdfPCell12);
                        ActivityFacturaBinding activityFacturaBinding11 = factura.binding;
                        if (activityFacturaBinding11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        PdfPCell pdfPCell13 = new PdfPCell(new Phrase(activityFacturaBinding11.total.getText().toString()));
                        pdfPCell13.setHorizontalAlignment(Element.ALIGN_RIGHT);
                        pdfPCell13.setBorder(Rectangle.NO_BORDER);
                        pdfPTable2.addCell(pdfPCell13);
                        document.add(pdfPTable2);
                        // footerFont, 15-point bold Helvetica, is used only for this closing line.
                        Paragraph paragraph4 = new Paragraph("Costo Recetas App", footerFont);
                        paragraph4.setAlignment(Element.ALIGN_CENTER);
                        document.add(paragraph4);
                        // Closing finishes the PDF file before its path is handed to printPdf.
                        document.close();
                        // The temp lines are cleared only after the PDF is written and printed. If
                        // any step before the commit throws, the header, the detail rows and the
                        // stock changes are rolled back, and factura_tmp and the form keep their
                        // contents.
                        factura.printPdf(factura, str2);
                        writableDatabase2.delete("factura_tmp", null, null);
                        // setTransactionSuccessful must come before endTransaction for the changes
                        // to commit. Ending without it, as the catch does, rolls them back.
                        writableDatabase.setTransactionSuccessful();
                        writableDatabase.endTransaction();
                        writableDatabase.close();
                        ActivityFacturaBinding activityFacturaBinding12 = factura.binding;
                        if (activityFacturaBinding12 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The form is reset only after the commit, so a failed save leaves the
                        // customer name in place for another try.
                        activityFacturaBinding12.customerName.setText("");
                        factura.updateTotals();
                        ActivityFacturaBinding activityFacturaBinding13 = factura.binding;
                        if (activityFacturaBinding13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The three fields are set to "0.00" after updateTotals, so they show
                        // zeros whatever that call wrote.
                        activityFacturaBinding13.subtotal.setText("0.00");
                        ActivityFacturaBinding activityFacturaBinding14 = factura.binding;
                        if (activityFacturaBinding14 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityFacturaBinding14.txtIva.setText("0.00");
                        ActivityFacturaBinding activityFacturaBinding15 = factura.binding;
                        if (activityFacturaBinding15 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        activityFacturaBinding15.total.setText("0.00");
                        factura.loadNextInvoiceNumber();
                        // commit writes synchronously, so the cleared name is stored before the
                        // next invoice starts.
                        SharedPreferences.Editor edit = factura.getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit();
                        edit.putString("nombre_cliente", "");
                        edit.commit();
                    } catch (Exception e) {
                        // Any exception while building or printing the PDF ends up here as a short
                        // toast with its message; an uncommitted save is rolled back.
                        Toast.makeText(factura, e.getMessage(), Toast.LENGTH_SHORT).show();
                        // endTransaction is called only while the connection is open and a
                        // transaction is active. A failure after the commit therefore does not try
                        // to end it again.
                        if (writableDatabase.isOpen() && writableDatabase.inTransaction()) writableDatabase.endTransaction();
                        writableDatabase.close();
                        if (fileOutputStream != null) try { fileOutputStream.close(); } catch (java.io.IOException unused) {}
                    }
                }
                return;
            // This click only shows the confirmation dialog; no inventory change happens unless
            // the positive button is pressed.
            case 2:
                Fusion_Recetas fusion_Recetas = (Fusion_Recetas) target;
                Intrinsics.checkNotNullParameter(fusion_Recetas, "this$0");
                AlertDialog.Builder builder = new AlertDialog.Builder(fusion_Recetas);
                String inventario = fusion_Recetas.getString(R.string.inventario);
                Intrinsics.checkNotNullExpressionValue(inventario, "getString(R.string.inventario)");
                builder.setTitle("Atencion ".concat(inventario));
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Estas seguro de Añadir la cantidad: ");
                FusionRecetasBinding fusionRecetasBinding = fusion_Recetas.binding;
                if (fusionRecetasBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The message quotes the portions field and the recipe name as they read at click
                // time.
                sb2.append(fusionRecetasBinding.txtNumeroPorcionFusion.getText());
                sb2.append(" al INVENTARIO de ");
                FusionRecetasBinding fusionRecetasBinding2 = fusion_Recetas.binding;
                if (fusionRecetasBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                sb2.append(fusionRecetasBinding2.txtNombreRecetaFusion.getText());
                sb2.append("         NOTA: Automaticamente se descontara la cantidad que utiliza esta receta de cada ingrediente en el inventario");
                builder.setMessage(sb2.toString());
                // Nothing is added on "no"; that listener is separate from the positive one.
                builder.setPositiveButton(android.R.string.yes, new FusionInventoryConfirmListener(fusion_Recetas, 1));
                builder.setNegativeButton(android.R.string.no, new EmptyDialogClickListener());
                // show creates and displays the dialog at once, and onClick returns without
                // waiting for the answer.
                builder.show();
                return;
            // Opens the shopping-product list screen; the target doubles as the Context.
            case 3:
                Context context = (ListaCompras) target;
                Intrinsics.checkNotNullParameter(context, "this$0");
                // No extras are passed, so ListaProductosCompra receives nothing from this screen.
                context.startActivity(new Intent(context, ListaProductosCompra.class));
                return;
            // Here the target is the dialog itself, and the click only closes it.
            case 4:
                AlertDialog alertDialog = (AlertDialog) target;
                alertDialog.dismiss();
                return;
            // Photo selection needs a logged-in user ("Si") and a recipe that has been saved,
            // meaning its id is not "Nueva".
            case 5:
                Recetas recetas = (Recetas) target;
                Intrinsics.checkNotNullParameter(recetas, "this$0");
                // areEqual compares by value and treats two nulls as equal. A null loggedIn does
                // not equal "Si", so it gets the session message.
                if (Intrinsics.areEqual(recetas.loggedIn, "Si")) {
                    RecetasBinding recetasBinding = recetas.binding;
                    if (recetasBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The recipe name is read before the id check and is used only in the dialog
                    // title.
                    Editable text = recetasBinding.recipeName.getText();
                    if (Intrinsics.areEqual(recetas.recipeId, "Nueva")) {
                        Toast.makeText(recetas.getApplicationContext(), "Primero crea la receta", Toast.LENGTH_SHORT).show();
                    } else {
                        // The dialog view is inflated fresh on every click, so each click builds a
                        // new dialog.
                        PhotoDialogBinding dialogBinding = PhotoDialogBinding.inflate(LayoutInflater.from(recetas));
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(recetas).setTitle("Selecciona una foto para " + text);
                        dialogBuilder.setView((ConstraintLayout) dialogBinding.root);
                        // show returns the displayed dialog, which the select button's listener
                        // receives together with the screen.
                        AlertDialog show = dialogBuilder.show();
                        // A preview loads only when a photo URL is stored. Any Error or Exception
                        // from the load is swallowed, so the dialog and its select button still
                        // appear.
                        if (!Intrinsics.areEqual(recetas.photoUrl, "")) {
                            try {
                                // The request is sized to 600 by 900 pixels, has animation turned
                                // off, and loads into the dialog's image view.
                                RequestBuilder requestBuilder = Glide.with(recetas).load(recetas.photoUrl).centerCrop().dontAnimate().override(600, 900).centerInside();
                                requestBuilder.into((ImageView) dialogBinding.image);
                            } catch (Error | Exception unused) {
                            }
                        }
                        ((Button) dialogBinding.selectButton).setOnClickListener(new ImagePickerClickListener(show, recetas));
                    }
                } else {
                    Toast.makeText(recetas.getApplicationContext(), "Debes crear un usuario y abrir sesion para usar la funcion de foto", Toast.LENGTH_LONG).show();
                }
                return;
            // Restoring replaces the current data, so it is gated by an explicit confirmation.
            default:
                Respaldos_Bd respaldos_Bd = (Respaldos_Bd) target;
                Intrinsics.checkNotNullParameter(respaldos_Bd, "this$0");
                AlertDialog.Builder builder2 = new AlertDialog.Builder(respaldos_Bd);
                builder2.setTitle("Atencion");
                builder2.setMessage("Estas seguro de Restaurar? Se borraran los datos actuales y se colocaran los del respaldo");
                // RestoreConfirmListener treats every kind other than 0 as a restore, so kind 1
                // starts the cloud restore on this screen when yes is pressed.
                builder2.setPositiveButton(android.R.string.yes, new RestoreConfirmListener(respaldos_Bd, 1));
                builder2.setNegativeButton(android.R.string.no, new DialogNoopListener(2));
                builder2.show();
                return;
        }
    }
}
