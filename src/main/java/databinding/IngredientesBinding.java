/*
 * Bundles the ingredient editor's four text inputs, unit spinner, save and delete buttons and ad
 * banner into one holder. Each field is set once from the constructor argument of the same name
 * and is never reassigned, so the holder stays tied to the views it was built with.
 */
package databinding;

import android.widget.Button;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_ingredientes (the ingredient editor). */
public final class IngredientesBinding {
    public final ConstraintLayout root;
    public final Button btnEliminar;
    public final Button btnGuardar;
    public final Spinner spinnerUnidad;
    /**
     * The inputs are TextInputEditText, so every value, numeric ones included, arrives as text,
     * and nothing here checks it.
     */
    public final TextInputEditText cantidad;
    public final TextInputEditText nombre;
    public final TextInputEditText precio;
    public final TextInputEditText stock;
    public final AdView adView;

    public IngredientesBinding(ConstraintLayout root, Button btnEliminar, Button btnGuardar, Spinner spinnerUnidad,
            TextInputEditText cantidad, TextInputEditText nombre, TextInputEditText precio, TextInputEditText stock,
            AdView adView) {
        this.root = root;
        this.btnEliminar = btnEliminar;
        this.btnGuardar = btnGuardar;
        this.spinnerUnidad = spinnerUnidad;
        this.cantidad = cantidad;
        this.nombre = nombre;
        this.precio = precio;
        this.stock = stock;
        this.adView = adView;
    }
}
