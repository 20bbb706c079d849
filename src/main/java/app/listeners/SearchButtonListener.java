/*
 * One click handler serves six screens: kind picks the branch, and owner is cast to that branch's
 * activity, so the two must be built as a matching pair or the cast throws. Kind 0 validates an
 * ingredient form and inserts or updates a row in ingredientes. Kind 1 starts one of two
 * ingredient tasks, 2 opens registration, and 3 shares a fixed text. Kind 4 checks the sign-up
 * fields and starts a registration task with a URL-encoded body, and any other value stores a
 * recipe step in temporary tables. Every branch reads the owner's binding and fields directly and
 * writes back state such as ingredientId and Idtmp.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import databinding.ActivityListaIngredientesFusionBinding;
import com.sytatec.costorecetas.Ingredientes;
import com.sytatec.costorecetas.Lista_Ingredientes;
import com.sytatec.costorecetas.Lista_Ingredientes_Fusion;
import com.sytatec.costorecetas.Login;
import com.sytatec.costorecetas.MainActivity;
import com.sytatec.costorecetas.Registro_Login;
import com.sytatec.costorecetas.SocialPost;
import databinding.IngredientesBinding;
import databinding.ActivitySocialPostBinding;
import databinding.RegistroLoginBinding;
import kotlin.jvm.internal.Intrinsics;

public final class SearchButtonListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 to 4 map to specific activities, and every other value,
     * negative ones included, falls through to the SocialPost branch.
     */
    public final int kind;
    /**
     * Activity this listener acts on; its runtime class must match kind, because each branch casts
     * it without checking.
     */
    public final AppCompatActivity owner;

    /**
     * Arguments arrive as owner then kind; nothing here ties the two together, so a mismatch only
     * shows up as a ClassCastException on the first click.
     */
    public SearchButtonListener(AppCompatActivity baseActivity, int i) {
        this.kind = i;
        this.owner = baseActivity;
    }

    /**
     * Encodes the text form of a field value for a form body: spaces become plus signs and
     * reserved characters become percent escapes, so "a b&c" becomes "a+b%26c". String.valueOf
     * turns a null value into the four letters null rather than failing.
     */
    private static String queryValue(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this wrap only satisfies the
            // checked exception that this encode overload declares.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        // Each case ends in its own return, so control never falls into the next case.
        switch (i) {
            case 0:
                // Ingredient form: validates the inputs, works out the price per unit, then
                // inserts a new row or updates the current one in ingredientes.
                Ingredientes this$0 = (Ingredientes) this.owner;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                try {
                    // Every read of binding is checked again; a null binding throws at once, so no
                    // later step runs on a screen whose binding is unset.
                    IngredientesBinding ingredientesBinding = this$0.binding;
                    if (ingredientesBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // z gathers validity: it starts true only for a non-empty name, and each
                    // failed check below sets it to false. Every check still runs, so each one can
                    // flag its own field.
                    boolean z = String.valueOf(ingredientesBinding.nombre.getText()).length() >= 1;
                    IngredientesBinding ingredientesBinding2 = this$0.binding;
                    if (ingredientesBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // An empty quantity clears z here and also fails the string comparison further
                    // down, which adds its own toast and field error.
                    if (String.valueOf(ingredientesBinding2.cantidad.getText()).length() < 1) {
                        z = false;
                    }
                    IngredientesBinding ingredientesBinding3 = this$0.binding;
                    if (ingredientesBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (String.valueOf(ingredientesBinding3.precio.getText()).length() < 1) {
                        z = false;
                    }
                    IngredientesBinding ingredientesBinding4 = this$0.binding;
                    if (ingredientesBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (String.valueOf(ingredientesBinding4.cantidad.getText()).equals("0")) {
                        Toast.makeText(this$0, "Indique una cantidad por favor, la cantidad es la del envase o recipiente del producto, Minimo es 1", Toast.LENGTH_LONG).show();
                        IngredientesBinding ingredientesBinding5 = this$0.binding;
                        if (ingredientesBinding5 != null) {
                            ingredientesBinding5.cantidad.setError("Indique una cantidad por favor, la cantidad es la del envase o recipiente del producto, Minimo es 1");
                            z = false;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    IngredientesBinding ingredientesBinding6 = this$0.binding;
                    if (ingredientesBinding6 != null) {
                        // This compares strings, not numbers: any text that sorts before "1"
                        // fails, such as "", "0.5", "0.0" or "05", while "10" or "2" pass. A
                        // quantity of "0" fails both this check and the one above, so its message
                        // appears twice.
                        if (String.valueOf(ingredientesBinding6.cantidad.getText()).compareTo("1") < 0) {
                            Toast.makeText(this$0, "Indique una cantidad por favor, la cantidad es la del envase o recipiente del producto, Minimo es 1", Toast.LENGTH_LONG).show();
                            IngredientesBinding ingredientesBinding7 = this$0.binding;
                            if (ingredientesBinding7 != null) {
                                ingredientesBinding7.cantidad.setError("Indique una cantidad por favor, la cantidad es la del envase o recipiente del producto, Minimo es 1");
                                z = false;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        }
                        // Past this point every field is non-empty and the quantity text does not
                        // sort below "1".
                        if (z) {
                            IngredientesBinding ingredientesBinding8 = this$0.binding;
                            if (ingredientesBinding8 != null) {
                                // Price or quantity text that is not a number throws
                                // NumberFormatException, which the catch at the end of this case
                                // turns into a toast.
                                double parseDouble = Double.parseDouble(String.valueOf(ingredientesBinding8.precio.getText()));
                                IngredientesBinding ingredientesBinding9 = this$0.binding;
                                if (ingredientesBinding9 != null) {
                                    // Price per unit of the container: a price of 50 for a
                                    // quantity of 4 gives 12.5. Quantity texts such as "0" or
                                    // "0.0" sort below "1", so they never reach this division.
                                    double parseDouble2 = parseDouble / Double.parseDouble(String.valueOf(ingredientesBinding9.cantidad.getText()));
                                    // "Nuevo" in ingredientId marks a new ingredient; any other
                                    // value is taken as the id of the row to update.
                                    if (this$0.ingredientId.equals("Nuevo")) {
                                        DatabaseHelper databaseHelper = new DatabaseHelper(this$0, this$0.dbVersion);
                                        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                                        IngredientesBinding ingredientesBinding10 = this$0.binding;
                                        if (ingredientesBinding10 != null) {
                                            // COLLATE NOCASE makes the name match ignore case, so
                                            // an existing "Harina" blocks a new "harina". Only the
                                            // new-ingredient path runs this check.
                                            Cursor existing = writableDatabase.rawQuery("select id_ingrediente from ingredientes where nombre_ingrediente=? COLLATE NOCASE",
                                                    new String[]{String.valueOf(ingredientesBinding10.nombre.getText())});
                                            // True when at least one row already has that name.
                                            boolean exists = existing.moveToFirst();
                                            existing.close();
                                            // Cursor and connection are closed before the early
                                            // return, so a rejected duplicate leaves nothing open.
                                            writableDatabase.close();
                                            if (exists) {
                                                Toast.makeText(this$0, "Ya existe un ingrediente con ese nombre, use otro por favor", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // A second helper and connection are opened for the
                                            // insert, once the name is known to be free.
                                            DatabaseHelper databaseHelper2 = new DatabaseHelper(this$0, this$0.dbVersion);
                                            SQLiteDatabase writableDatabase2 = databaseHelper2.getWritableDatabase();
                                            ContentValues contentValues = new ContentValues();
                                            IngredientesBinding ingredientesBinding11 = this$0.binding;
                                            if (ingredientesBinding11 != null) {
                                                contentValues.put("nombre_ingrediente", String.valueOf(ingredientesBinding11.nombre.getText()));
                                                IngredientesBinding ingredientesBinding12 = this$0.binding;
                                                if (ingredientesBinding12 != null) {
                                                    contentValues.put("cantidad", String.valueOf(ingredientesBinding12.cantidad.getText()));
                                                    IngredientesBinding ingredientesBinding13 = this$0.binding;
                                                    if (ingredientesBinding13 != null) {
                                                        contentValues.put("precio", String.valueOf(ingredientesBinding13.precio.getText()));
                                                        // selectedUnit is read from the activity as it
                                                        // stands at save time.
                                                        contentValues.put("unidad", this$0.selectedUnit);
                                                        // The derived per-unit price is stored as a number,
                                                        // while cantidad and precio are stored as the raw
                                                        // field text.
                                                        contentValues.put("precio_fraccionado", Double.valueOf(parseDouble2));
                                                        IngredientesBinding ingredientesBinding14 = this$0.binding;
                                                        if (ingredientesBinding14 != null) {
                                                            // Commas are removed before storing, so a stock of
                                                            // "1,500" is stored as "1500".
                                                            contentValues.put("stock", String.valueOf(ingredientesBinding14.stock.getText()).replace(",", ""));
                                                            // insert returns the new row id, or -1 if the insert
                                                            // fails; the value is kept in ingredientId so that
                                                            // the backup below can read the new row.
                                                            this$0.ingredientId = String.valueOf(writableDatabase2.insert("ingredientes", null, contentValues));
                                                            writableDatabase2.close();
                                                            IngredientesBinding ingredientesBinding15 = this$0.binding;
                                                            if (ingredientesBinding15 != null) {
                                                                // Fields are cleared after the write, leaving the
                                                                // form ready for another entry.
                                                                ingredientesBinding15.nombre.setText("");
                                                                IngredientesBinding ingredientesBinding16 = this$0.binding;
                                                                if (ingredientesBinding16 != null) {
                                                                    ingredientesBinding16.precio.setText("");
                                                                    IngredientesBinding ingredientesBinding17 = this$0.binding;
                                                                    if (ingredientesBinding17 != null) {
                                                                        ingredientesBinding17.cantidad.setText("");
                                                                        IngredientesBinding ingredientesBinding18 = this$0.binding;
                                                                        if (ingredientesBinding18 != null) {
                                                                            ingredientesBinding18.stock.setText("");
                                                                            // Backup runs only when loggedIn equals "Si".
                                                                            // pendingBackup is set before the call, so it is
                                                                            // already true while backupIngredient runs. An Error
                                                                            // thrown by the backup is swallowed, so the save is
                                                                            // still reported.
                                                                            if (Intrinsics.areEqual(this$0.loggedIn, "Si")) {
                                                                                try {
                                                                                    this$0.pendingBackup = true;
                                                                                    this$0.backupIngredient();
                                                                                } catch (Error ignored) {
                                                                                }
                                                                            }
                                                                            // the backup has read the new row; the screen goes on creating
                                                                            this$0.ingredientId = "Nuevo";
                                                                            Toast.makeText(this$0, "Se guardaron los datos del ingrediente", Toast.LENGTH_SHORT).show();
                                                                            // After a new ingredient, the list opens only when
                                                                            // this screen was reached from it; otherwise the
                                                                            // user stays on the cleared form.
                                                                            if (this$0.sourceScreen.equals("Lista_ingredientes")) {
                                                                                Intent intent = new Intent(this$0, Lista_Ingredientes.class);
                                                                                // CLEAR_TOP reuses the list activity if it is
                                                                                // already in the task and finishes the activities
                                                                                // above it, instead of stacking another copy.
                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                                this$0.startActivity(intent);
                                                                                return;
                                                                            }
                                                                            return;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        // Editing an existing ingredient writes the same columns
                                        // to the row whose id is ingredientId, with no
                                        // duplicate-name check.
                                        DatabaseHelper databaseHelper3 = new DatabaseHelper(this$0, this$0.dbVersion);
                                        SQLiteDatabase writableDatabase3 = databaseHelper3.getWritableDatabase();
                                        ContentValues contentValues2 = new ContentValues();
                                        IngredientesBinding ingredientesBinding19 = this$0.binding;
                                        if (ingredientesBinding19 != null) {
                                            contentValues2.put("nombre_ingrediente", String.valueOf(ingredientesBinding19.nombre.getText()));
                                            IngredientesBinding ingredientesBinding20 = this$0.binding;
                                            if (ingredientesBinding20 != null) {
                                                contentValues2.put("cantidad", String.valueOf(ingredientesBinding20.cantidad.getText()));
                                                IngredientesBinding ingredientesBinding21 = this$0.binding;
                                                if (ingredientesBinding21 != null) {
                                                    contentValues2.put("precio", String.valueOf(ingredientesBinding21.precio.getText()));
                                                    contentValues2.put("unidad", this$0.selectedUnit);
                                                    contentValues2.put("precio_fraccionado", Double.valueOf(parseDouble2));
                                                    IngredientesBinding ingredientesBinding22 = this$0.binding;
                                                    if (ingredientesBinding22 != null) {
                                                        contentValues2.put("stock", String.valueOf(ingredientesBinding22.stock.getText()).replace(",", ""));
                                                        // If no row has that id, update changes nothing and
                                                        // raises no error, and the success toast is still
                                                        // shown.
                                                        writableDatabase3.update("ingredientes", contentValues2, "id_ingrediente=" + this$0.ingredientId, null);
                                                        writableDatabase3.close();
                                                        IngredientesBinding ingredientesBinding23 = this$0.binding;
                                                        if (ingredientesBinding23 != null) {
                                                            ingredientesBinding23.nombre.setText("");
                                                            IngredientesBinding ingredientesBinding24 = this$0.binding;
                                                            if (ingredientesBinding24 != null) {
                                                                ingredientesBinding24.precio.setText("");
                                                                IngredientesBinding ingredientesBinding25 = this$0.binding;
                                                                if (ingredientesBinding25 != null) {
                                                                    ingredientesBinding25.cantidad.setText("");
                                                                    IngredientesBinding ingredientesBinding26 = this$0.binding;
                                                                    if (ingredientesBinding26 != null) {
                                                                        ingredientesBinding26.stock.setText("");
                                                                        // Same backup rule as the insert path. ingredientId
                                                                        // still holds the edited row's id here and is not
                                                                        // reset.
                                                                        if (Intrinsics.areEqual(this$0.loggedIn, "Si")) {
                                                                            try {
                                                                                this$0.pendingBackup = true;
                                                                                this$0.backupIngredient();
                                                                            } catch (Error ignored) {
                                                                            }
                                                                        }
                                                                        Toast.makeText(this$0, "Se guardaron los datos del ingrediente", Toast.LENGTH_SHORT).show();
                                                                        // After an edit the list screen always opens,
                                                                        // whatever sourceScreen holds.
                                                                        Intent intent2 = new Intent(this$0, Lista_Ingredientes.class);
                                                                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        this$0.startActivity(intent2);
                                                                        return;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            // Shown once for any failed check, on top of any quantity messages
                            // already shown.
                            Toast.makeText(this$0, "Faltan datos del ingrediente", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } catch (Error | NumberFormatException e) {
                    Toast.makeText(this$0, e.toString(), Toast.LENGTH_SHORT).show();
                }
                return;

            case 1:
                // Ingredient list screen: the text of binding.b decides which background task
                // runs.
                Lista_Ingredientes_Fusion this$02 = (Lista_Ingredientes_Fusion) this.owner;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                try {
                    ActivityListaIngredientesFusionBinding binding = this$02.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    } else if (String.valueOf(binding.b.getText()).length() > 0) {
                        this$02.new SearchIngredientsTask().execute(new String[0]);
                    } else {
                        this$02.new LoadIngredientsTask().execute(new String[0]);
                    }
                } catch (Error ignored) {
                }
                return;

            case 2:
                // Login screen: the registration screen opens on top, and the login activity is
                // not finished, so it stays on the back stack.
                Login this$03 = (Login) this.owner;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                Intent intent3 = new Intent(this$03, Registro_Login.class);
                this$03.startActivity(intent3);
                return;

            case 3:
                MainActivity this$04 = (MainActivity) this.owner;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Share action: a plain-text SEND intent wrapped in a chooser, so the user picks
                // the receiving app each time.
                Intent intent4 = new Intent();
                intent4.setAction("android.intent.action.SEND");
                intent4.setType("text/plain");
                // The shared text is fixed and includes nothing from the user's data.
                intent4.putExtra("android.intent.extra.TEXT", "Woow, Con esta app estoy calculando los costos y ganancias de Recetas https://play.google.com/store/apps/details?id=com.example.costorecetas");
                this$04.startActivity(Intent.createChooser(intent4, "Escoje una app para compartir"));
                return;

            case 4:
                // Registration screen: the two password fields must match before any other check
                // runs.
                Registro_Login this$05 = (Registro_Login) this.owner;
                Intrinsics.checkNotNullParameter(this$05, "this$0");
                RegistroLoginBinding registroLoginBinding = this$05.binding;
                if (registroLoginBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Password text is read once here and compared exactly with the confirmation
                // field.
                String claveText = String.valueOf(registroLoginBinding.clave.getText());
                RegistroLoginBinding registroLoginBinding2 = this$05.binding;
                if (registroLoginBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Two empty passwords are equal, so they pass here and are then rejected by the
                // empty-field checks.
                if (claveText.equals(String.valueOf(registroLoginBinding2.confirmarClave.getText()))) {
                    RegistroLoginBinding registroLoginBinding3 = this$05.binding;
                    if (registroLoginBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // z2 starts true for a non-empty email and is cleared by an empty password or
                    // confirmation.
                    boolean z2 = !String.valueOf(registroLoginBinding3.email.getText()).equals("");
                    RegistroLoginBinding registroLoginBinding4 = this$05.binding;
                    if (registroLoginBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (String.valueOf(registroLoginBinding4.clave.getText()).equals("")) {
                        z2 = false;
                    }
                    RegistroLoginBinding registroLoginBinding5 = this$05.binding;
                    if (registroLoginBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    if (String.valueOf(registroLoginBinding5.confirmarClave.getText()).equals("")) {
                        z2 = false;
                    }
                    RegistroLoginBinding registroLoginBinding6 = this$05.binding;
                    if (registroLoginBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // An empty alias forces false; otherwise z2 decides.
                    if (String.valueOf(registroLoginBinding6.alias.getText()).equals("") ? false : z2) {
                        RegistroLoginBinding registroLoginBinding7 = this$05.binding;
                        if (registroLoginBinding7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // The wait message is set before the task starts, so it shows while the
                        // request runs.
                        registroLoginBinding7.mensaje.setText("Registrando por favor espere...");
                        // RegisterTask is an inner class of Registro_Login, so it is created
                        // through the activity instance.
                        AsyncTask task = this$05.new RegisterTask();
                        // The task receives two strings: the endpoint URL first, then the form
                        // body.
                        String[] strArr = new String[2];
                        StringBuilder r2 = new StringBuilder();
                        // The credentials go in the request body, out of the URL
                        r2.append("email=");
                        RegistroLoginBinding registroLoginBinding8 = this$05.binding;
                        if (registroLoginBinding8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        r2.append(queryValue(registroLoginBinding8.email.getText()));
                        r2.append("&clave=");
                        RegistroLoginBinding registroLoginBinding9 = this$05.binding;
                        if (registroLoginBinding9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        r2.append(queryValue(registroLoginBinding9.clave.getText()));
                        r2.append("&alias=");
                        RegistroLoginBinding registroLoginBinding10 = this$05.binding;
                        if (registroLoginBinding10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        r2.append(queryValue(registroLoginBinding10.alias.getText()));
                        // The script name is appended with no separator, so any slash must already
                        // end baseUrl.
                        strArr[0] = this$05.baseUrl + "registrousuario.php";
                        strArr[1] = r2.toString();
                        task.execute(strArr);
                    } else {
                        RegistroLoginBinding registroLoginBinding11 = this$05.binding;
                        if (registroLoginBinding11 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // An empty field shows the message both on screen and as a toast.
                        registroLoginBinding11.mensaje.setText("Datos incompletos");
                        Toast.makeText(this$05, "Datos incompletos", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    RegistroLoginBinding registroLoginBinding12 = this$05.binding;
                    if (registroLoginBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // A password mismatch updates only the on-screen message, with no toast.
                    registroLoginBinding12.mensaje.setText("Los claves no son iguales, vuelva a escribirlas por favor");
                }
                return;

            default:
                // Recipe post screen: checks the name and one preparation step, then stores the
                // step in the temporary tables under Idtmp.
                SocialPost this$06 = (SocialPost) this.owner;
                Intrinsics.checkNotNullParameter(this$06, "this$0");
                ActivitySocialPostBinding recipeBinding2 = this$06.binding;
                boolean z3;
                if (recipeBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (String.valueOf(recipeBinding2.nombre.getText()).length() < 1) {
                    ActivitySocialPostBinding recipeBinding22 = this$06.binding;
                    if (recipeBinding22 != null) {
                        // The name error goes on nombre and the step error on pasoLayout, and both
                        // checks run, so two missing fields are flagged in one click.
                        recipeBinding22.nombre.setError("Indique el nombre de la receta");
                        z3 = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    z3 = true;
                }
                ActivitySocialPostBinding recipeBinding23 = this$06.binding;
                if (recipeBinding23 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else if (String.valueOf(recipeBinding23.paso.getText()).length() < 1) {
                    ActivitySocialPostBinding recipeBinding24 = this$06.binding;
                    if (recipeBinding24 != null) {
                        recipeBinding24.pasoLayout.setError("Indique la preparacion por pasos");
                        z3 = false;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                // Invalid input skips all database work; only the field errors are shown.
                if (z3) {
                    DatabaseHelper databaseHelper4 = new DatabaseHelper(this$06, this$06.DatabaseVersion);
                    SQLiteDatabase writableDatabase4 = databaseHelper4.getWritableDatabase();
                    // Any row in encabezadosocialtmp means a header already exists. This branch
                    // then uses the current Idtmp without reading it again, and the name field is
                    // not written to the header.
                    if (writableDatabase4.rawQuery("select id from encabezadosocialtmp", null).moveToFirst()) {
                        ActivitySocialPostBinding recipeBinding25 = this$06.binding;
                        if (recipeBinding25 != null) {
                            // A stored step whose text matches the entered text exactly is treated
                            // as the same step.
                            Cursor rawQuery = writableDatabase4.rawQuery("select id from preparasocialtmp where paso=?",
                                    new String[]{String.valueOf(recipeBinding25.paso.getText())});
                            if (rawQuery.moveToFirst()) {
                                // First column of the first match: that step's id.
                                String string = rawQuery.getString(0);
                                ContentValues contentValues3 = new ContentValues();
                                ActivitySocialPostBinding recipeBinding26 = this$06.binding;
                                if (recipeBinding26 != null) {
                                    contentValues3.put("paso", String.valueOf(recipeBinding26.paso.getText()));
                                    // The match is rewritten with the same text, limited to recipe
                                    // Idtmp and that id, so repeating a step does not add a second
                                    // row.
                                    writableDatabase4.update("preparasocialtmp", contentValues3, "id_receta=" + this$06.Idtmp + " and id=" + string, null);
                                    writableDatabase4.close();
                                    ActivitySocialPostBinding recipeBinding27 = this$06.binding;
                                    if (recipeBinding27 != null) {
                                        recipeBinding27.paso.setText("");
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                // New text: a step row is added under the current Idtmp.
                                ContentValues contentValues4 = new ContentValues();
                                contentValues4.put("id_receta", this$06.Idtmp);
                                ActivitySocialPostBinding recipeBinding28 = this$06.binding;
                                if (recipeBinding28 != null) {
                                    contentValues4.put("paso", String.valueOf(recipeBinding28.paso.getText()));
                                    writableDatabase4.insert("preparasocialtmp", null, contentValues4);
                                    writableDatabase4.close();
                                    ActivitySocialPostBinding recipeBinding29 = this$06.binding;
                                    if (recipeBinding29 != null) {
                                        recipeBinding29.paso.setText("");
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        // No header yet: one is inserted from the name and Categoria, and its id
                        // is read back into Idtmp before the step is stored.
                        ContentValues contentValues5 = new ContentValues();
                        ActivitySocialPostBinding recipeBinding210 = this$06.binding;
                        if (recipeBinding210 != null) {
                            contentValues5.put("nombre", String.valueOf(recipeBinding210.nombre.getText()));
                            contentValues5.put("categoria", this$06.Categoria);
                            writableDatabase4.insert("encabezadosocialtmp", null, contentValues5);
                            ActivitySocialPostBinding recipeBinding211 = this$06.binding;
                            if (recipeBinding211 != null) {
                                // The table was empty before this insert, so looking the name up
                                // finds the row just written. If the insert failed and no row
                                // matches, Idtmp keeps its previous value.
                                Cursor rawQuery2 = writableDatabase4.rawQuery("select id from encabezadosocialtmp where nombre=?",
                                        new String[]{String.valueOf(recipeBinding211.nombre.getText())});
                                if (rawQuery2.moveToFirst()) {
                                    String string2 = rawQuery2.getString(0);
                                    Intrinsics.checkNotNullExpressionValue(string2, "filaId.getString(0)");
                                    this$06.Idtmp = string2;
                                }
                                ActivitySocialPostBinding recipeBinding212 = this$06.binding;
                                if (recipeBinding212 != null) {
                                    // From here the step is stored exactly as in the branch where
                                    // a header already exists.
                                    Cursor rawQuery3 = writableDatabase4.rawQuery("select id from preparasocialtmp where paso=?",
                                            new String[]{String.valueOf(recipeBinding212.paso.getText())});
                                    if (rawQuery3.moveToFirst()) {
                                        String string3 = rawQuery3.getString(0);
                                        ContentValues contentValues6 = new ContentValues();
                                        ActivitySocialPostBinding recipeBinding213 = this$06.binding;
                                        if (recipeBinding213 != null) {
                                            contentValues6.put("paso", String.valueOf(recipeBinding213.paso.getText()));
                                            writableDatabase4.update("preparasocialtmp", contentValues6, "id_receta=" + this$06.Idtmp + " and id=" + string3, null);
                                            writableDatabase4.close();
                                            ActivitySocialPostBinding recipeBinding214 = this$06.binding;
                                            if (recipeBinding214 != null) {
                                                recipeBinding214.paso.setText("");
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    } else {
                                        ContentValues contentValues7 = new ContentValues();
                                        contentValues7.put("id_receta", this$06.Idtmp);
                                        ActivitySocialPostBinding recipeBinding215 = this$06.binding;
                                        if (recipeBinding215 != null) {
                                            contentValues7.put("paso", String.valueOf(recipeBinding215.paso.getText()));
                                            writableDatabase4.insert("preparasocialtmp", null, contentValues7);
                                            writableDatabase4.close();
                                            ActivitySocialPostBinding recipeBinding216 = this$06.binding;
                                            if (recipeBinding216 != null) {
                                                recipeBinding216.paso.setText("");
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    }
                                    writableDatabase4.close();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    writableDatabase4.close();
                    // Runs only after a valid step has been stored, once all the writes above have
                    // finished.
                    this$06.loadPreparations();
                    return;
                }
                return;
        }
    }
}
