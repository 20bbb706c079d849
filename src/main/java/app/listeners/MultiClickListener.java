/*
 * Serves as one click handler for several screens: the action code picks what a click does, and
 * the owner is cast to the activity class that action needs. Pairing a code with the wrong
 * activity throws ClassCastException at click time. Code 2 opens the backup screen, and 3 writes
 * every table to a semicolon-separated text file in Downloads and offers it for sending. Code 0
 * asks to confirm deleting the open ingredient, 1 checks the login form and posts the credentials,
 * and any other code drives the recipe photo picker.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.sytatec.costorecetas.Ingredientes;
import com.sytatec.costorecetas.Login;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.Respaldos_Bd;
import com.sytatec.costorecetas.SocialPost;

import databinding.LoginBinding;
import databinding.ActivitySocialPostBinding;
import photodialog.PhotoDialogBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Holds only the two final fields set in the constructor; every click reads them and nothing
 * changes between clicks.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 3 falls to the default photo
     * branch, which expects a SocialPost owner.
     */
    public final int action;
    /**
     * Must be the class the action casts to: MainActivity for 2, Respaldos_Bd for 3, Ingredientes
     * for 0, Login for 1 and SocialPost otherwise.
     */
    public final AppCompatActivity owner;

    public MultiClickListener(AppCompatActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 2: {
                // Only starts the backup screen; nothing else is read from the owner.
                MainActivity context = (MainActivity) this.owner;
                context.startActivity(new Intent(context, Respaldos_Bd.class));
                break;
            }
            case 3: {
                Respaldos_Bd backup = (Respaldos_Bd) this.owner;
                Toast.makeText(backup.getApplicationContext(), "Iniciando Respaldo...", Toast.LENGTH_SHORT).show();
                Locale locale = Locale.getDefault();
                // The timestamp names the file and also goes into the mail subject and body, so
                // two backups in the same second share one name and the second overwrites the
                // first.
                String dateString = (new SimpleDateFormat("yyyyMMdd_HHmmss", locale)).format(System.currentTimeMillis());
                String filename = "costorecetas" + dateString + ".txt";
                File directory = null;
                // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, such as
                // read-only or removed storage, leaves directory null.
                if ("mounted".equals(Environment.getExternalStorageState())) {
                    File storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    directory = new File(storageDirectory, "costoreceta");
                    // mkdirs returns false when the folder already exists, so the exists check
                    // keeps an existing folder; only a folder that can neither be made nor found
                    // is dropped.
                    if (!directory.mkdirs() && !directory.exists()) {
                        directory = null;
                    }
                }

                File target;
                if (directory != null) {
                    target = new File(directory, filename);
                } else {
                    target = null;
                }

                File backupFile = target;
                if (backupFile == null) {
                    // Without shared storage or its folder there is nowhere to write the backup
                    Toast.makeText(backup.getApplicationContext(), "Respaldo no guardado, no se puede escribir en la memoria del Telefono", Toast.LENGTH_LONG).show();
                    // Leaves the switch before the database is opened, so nothing is written.
                    break;
                }
                String filePath = backupFile.getAbsolutePath();
                try {
                    // FileOutputStream truncates any file already at this path; the writer uses
                    // the platform default charset.
                    FileOutputStream fileStream = new FileOutputStream(filePath);
                    OutputStreamWriter writer = new OutputStreamWriter(fileStream);
                    int version = backup.dbVersion;
                    DatabaseHelper helper = new DatabaseHelper(backup, version);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    // Backup tables individually, with try/catch handling for possible nulls
                    String[] selectArguments = null;
                    // Each table is written as a line with its name followed by one line per row,
                    // fields joined by ';' in select order. Sections come in the order receta_enc,
                    // receta_det, ingredientes, receta_fusion_enc, receta_fusion_det, factura_enc,
                    // factura_det, receta_fusion_det_ingre.
                    Cursor cursor = db.rawQuery("select id_receta,nombre_receta,total,ganancia,porciones,costo,stock from receta_enc", selectArguments);
                    // The name line is written whether or not the table has rows, so an empty
                    // table still leaves its header.
                    writer.write("receta_enc\n");
                    if (cursor.moveToFirst()) {
                        do {
                            String cost;
                            try {
                                // A NULL column makes getString return null and toString throw
                                // NullPointerException, caught below, so NULL and empty text both
                                // end up as an empty cost.
                                String value = cursor.getString(5).toString();
                                if (value != null && value.length() != 0) {
                                    cost = "" + cursor.getString(5);
                                } else {
                                    cost = "";
                                }
                            } catch (NullPointerException e) {
                                cost = "";
                            }

                            String portions;
                            try {
                                // Same handling as cost: NULL or empty portions are written as an
                                // empty field.
                                String value = cursor.getString(4).toString();
                                if (value != null && value.length() != 0) {
                                    portions = "" + cursor.getString(4);
                                } else {
                                    portions = "";
                                }
                            } catch (NullPointerException e) {
                                portions = "";
                            }

                            // Line breaks and separators inside the cost or the name would break the file format
                            String cleanCost = cost.replace("\n", " ").replace("\r", " ").replace(";", " ");
                            String recipeId = cursor.getString(0);
                            // String.valueOf turns a NULL name into the text "null"; the replaces
                            // turn a name like "Pan;dulce" into "Pan dulce" so it stays one field.
                            String recipeName = String.valueOf(cursor.getString(1)).replace("\n", " ").replace("\r", " ").replace(";", " ");
                            String total = cursor.getString(2);
                            String profit = cursor.getString(3);
                            String stock = cursor.getString(6);
                            // Fields without a fallback, here id, total, profit and stock, are
                            // concatenated directly, so a NULL becomes the text null in the file.
                            writer.write(recipeId + ";" + recipeName + ";" + total + ";" + profit + ";" + portions + ";" + cleanCost + ";" + stock + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("receta_det\n");
                    // Detail rows have no fallbacks; all four columns are written as read.
                    cursor = db.rawQuery("select id_ingrediente_det,id_receta,id_ingrediente,cantidad from receta_det", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("ingredientes\n");
                    cursor = db.rawQuery("select id_ingrediente,nombre_ingrediente,cantidad,unidad,precio,precio_fraccionado,stock from ingredientes", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String price;
                            try {
                                // Unlike cost, a NULL or empty price falls back to "0".
                                String value = cursor.getString(4).toString();
                                if (value != null && value.length() != 0) {
                                    price = "" + cursor.getString(4);
                                } else {
                                    price = "0";
                                }
                            } catch (NullPointerException e) {
                                price = "0";
                            }

                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            // Fractional price and stock have no fallback, so a NULL is written as
                            // null.
                            String fractionPrice = cursor.getString(5);
                            String stock = cursor.getString(6);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + ";" + price + ";" + fractionPrice + ";" + stock + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("receta_fusion_enc\n");
                    cursor = db.rawQuery("select id_receta_fusion,nombre, ganancia,porciones,stock from receta_fusion_enc", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            String stock = cursor.getString(4);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + ";" + stock + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("receta_fusion_det\n");
                    cursor = db.rawQuery("select id_receta_det,id_receta_fusion, id_receta,cantidad from receta_fusion_det", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("factura_enc\n");
                    cursor = db.rawQuery("select id_factura,nombre_cliente,iva,total,fecha,subtotal from factura_enc", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String date;
                            try {
                                // A NULL or empty fecha is written as an empty field, the same as
                                // cost.
                                String value = cursor.getString(4).toString();
                                if (value != null && value.length() != 0) {
                                    date = "" + cursor.getString(4);
                                } else {
                                    date = "";
                                }
                            } catch (NullPointerException e) {
                                date = "";
                            }

                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            String subtotal = cursor.getString(5);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + ";" + date + ";" + subtotal + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("factura_det\n");
                    cursor = db.rawQuery("select id_factura_det,id_factura,id_receta,nombre_receta,cantidad, total_item,tipo_receta,precio from factura_det", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String quantity;
                            try {
                                // A NULL or empty quantity is written as "1", the only fallback in
                                // the export that is neither empty nor zero.
                                String value = cursor.getString(4).toString();
                                if (value != null && value.length() != 0) {
                                    quantity = "" + cursor.getString(4);
                                } else {
                                    quantity = "1";
                                }
                            } catch (NullPointerException e) {
                                quantity = "1";
                            }

                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            String itemTotal = cursor.getString(5);
                            String recipeType = cursor.getString(6);
                            String price = cursor.getString(7);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + ";" + quantity + ";" + itemTotal + ";" + recipeType + ";" + price + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    writer.write("receta_fusion_det_ingre\n");
                    // Last section; after it the database is closed and the file finished.
                    cursor = db.rawQuery("select id_ingrediente_det,id_receta_fusion,id_ingrediente,cantidad from receta_fusion_det_ingre", selectArguments);
                    if (cursor.moveToFirst()) {
                        do {
                            String first = cursor.getString(0);
                            String second = cursor.getString(1);
                            String third = cursor.getString(2);
                            String fourth = cursor.getString(3);
                            writer.write(first + ";" + second + ";" + third + ";" + fourth + "\n");
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                    db.close();
                    // Finally, write and send mail
                    writer.flush();
                    // Flushing and closing before the share intent is built puts the whole file on
                    // disk before another app can read it.
                    writer.close();
                    String sharedPath = backupFile.getAbsolutePath();
                    File sharedFile = new File(sharedPath);
                    Context appContext = backup.getApplicationContext();
                    String packageName = appContext.getPackageName();
                    // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                    // with this authority, package name plus ".provider", is declared with a path
                    // covering the costoreceta folder.
                    String authority = packageName + ".provider";

                    // A content URI is handed to the receiving app in place of the raw file path.
                    Uri uri = FileProvider.getUriForFile(backup, authority, sharedFile);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // The recipient list holds only the screen's emailusuario.
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{backup.emailusuario});
                    intent.putExtra("android.intent.extra.SUBJECT", "Respaldo APP costo recetas en .TXT " + dateString);
                    intent.putExtra("android.intent.extra.TEXT", "Envio respaldo APP costo recetas" + dateString + " Adjunto esta el respaldo que le sera de utilidad en un futuro cuando cambie de tlf o pierda la informacion y la desee recuperar, recomendamos realizar este proceso periodicamente, coloque el email suyo o cualquier correo que pertenezca a usted y envie el correo");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The chooser returns at once, so the saved toast shows while the user is
                    // still picking an app.
                    backup.startActivity(Intent.createChooser(intent, "Enviar e-mail mediante:"));
                    Toast.makeText(backup.getApplicationContext(), "Respaldo guardado en la memoria del Telefono, Guardelo en un lugar seguro", Toast.LENGTH_LONG).show();
                } catch (IOException e) {
                    // An IOException at any step, from opening the file to closing the writer,
                    // skips the share intent and the saved toast.
                    MultiClickListener.<RuntimeException>throwUnchecked(e);
                }
                break;
            }
            case 0: {
                Ingredientes activity = (Ingredientes) this.owner;
                // "Nuevo" marks an ingredient not saved yet, so there is nothing to delete and no
                // dialog is shown.
                if ("Nuevo".equals(activity.ingredientId)) {
                    Context context3 = activity.getApplicationContext();
                    Toast.makeText(context3, "Primero crea un ingrediente", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Atencion");
                    builder.setMessage("Estas seguro de Eliminar este ingrediente?");
                    // Yes deletes through DeleteIngredientListener, which reads the ingredient id
                    // from the activity when pressed; no gets a handler that does nothing, so the
                    // dialog just closes.
                    builder.setPositiveButton(android.R.string.yes, new DeleteIngredientListener(activity));
                    builder.setNegativeButton(android.R.string.no, new NoOpClickListener());
                    builder.show();
                }
                break;
            }
            case 1: {
                Login activity2 = (Login) this.owner;
                boolean validatedEmail = true;
                boolean validatedPwd = true;
                LoginBinding viewBinding = activity2.binding;
                // Only an exactly empty field counts as missing; a field of spaces passes.
                if (String.valueOf(viewBinding.emailInput.getText()).equals("")) {
                    validatedEmail = false;
                }

                LoginBinding binding2 = activity2.binding;
                if (String.valueOf(binding2.passwordInput.getText()).equals("")) {
                    validatedPwd = false;
                }

                // User input validated, call login
                if (validatedPwd && validatedEmail) {
                    binding2 = activity2.binding;
                    binding2.statusText.setText("Conectando por favor espere...");
                    Toast.makeText(activity2, "Conectando por favor espere...", Toast.LENGTH_SHORT).show();
                    // The task gets two arguments: the login URL and the encoded form body.
                    Login.HttpTask task = activity2.new HttpTask();
                    StringBuilder urlBuilder = new StringBuilder();
                    // login.php is appended to baseUrl with no separator added.
                    String nurl = urlBuilder.append(activity2.baseUrl).append("login.php").toString();
                    LoginBinding bindingGet = activity2.binding;
                    // The credentials go in the request body, out of the URL
                    String form = "email=" + encodeQueryValue(bindingGet.emailInput.getText()) + "&clave=";
                    LoginBinding binding3 = activity2.binding;
                    form = form + encodeQueryValue(binding3.passwordInput.getText());
                    task.execute(nurl, form);
                } else { // Missing inputs
                    binding2 = activity2.binding;
                    // Either field being empty lands here, and no request is sent.
                    binding2.statusText.setText("Datos incompletos");
                    Toast.makeText(activity2, "Datos incompletos", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                SocialPost activity3 = (SocialPost) this.owner;
                // Only the literal "Si" counts as logged in; any other value, null included, shows
                // the sign-in toast.
                if ("Si".equals(activity3.logeado)) {
                    ActivitySocialPostBinding binding4 = activity3.binding;
                    // Read before the saved-recipe check; it is used only in the dialog title,
                    // where its text is concatenated.
                    Editable nameTitle = binding4.nombre.getText();
                    // The recipe must be saved before a photo can be chosen
                    if ("Nueva".equals(activity3.Idtmp)) {
                        Context activityContext = activity3.getApplicationContext();
                        Toast.makeText(activityContext, "Primero crea la receta", Toast.LENGTH_SHORT).show();
                    } else {
                        Context dialogContext = activity3;
                        // The dialog view is inflated with the activity as context, not the
                        // application context used for the toasts.
                        PhotoDialogBinding dialogBinding = PhotoDialogBinding.inflate(LayoutInflater.from(dialogContext));
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity3);
                        builder.setTitle("Selecciona una foto para " + nameTitle);
                        builder.setView((ConstraintLayout) dialogBinding.root);
                        // show builds, displays and returns the dialog, so the select button's
                        // PhotoDialogClickListener receives the live dialog along with the
                        // activity.
                        final AlertDialog dialog = builder.show();

                        ((Button) dialogBinding.selectButton).setOnClickListener(new PhotoDialogClickListener(dialog, activity3));
                    }
                } else {
                    Context activityContext2 = activity3.getApplicationContext();
                    Toast.makeText(activityContext2, "Debes crear un usuario y abrir sesion para usar la funcion de foto", Toast.LENGTH_LONG).show();
                }

                break;
            }
        }
    }

    // Encodes a value for use as a URL query parameter
    private static String encodeQueryValue(CharSequence value) {
        try {
            // Every Java platform must support UTF-8, so the catch only satisfies the checked
            // exception and is not expected to run.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Rethrows a checked exception unchanged, since onClick cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
        // Generics are erased, so this cast does nothing at run time and the original exception
        // object is thrown with its real type and stack trace.
        throw (T) thrown;
    }
}
