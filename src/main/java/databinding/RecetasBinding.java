/*
 * Inflates the recipe editor and looks up its name, profit and portion inputs, the cost, total and
 * per-portion price labels, six action buttons and the ingredient list. inflate is the only entry
 * point, and the private constructor then runs findViewById once per field on the inflated root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.R;

/** Views of activity_recetas (the recipe editor). */
public final class RecetasBinding {
    public final ConstraintLayout root;
    public final TextInputEditText recipeName;
    public final TextInputEditText ganancia;
    public final TextInputEditText porciones;
    /**
     * costo, total and precioPorcion are plain TextViews, not inputs, so they only show values
     * that code sets on them.
     */
    public final TextView costo;
    public final TextView total;
    public final TextView precioPorcion;
    public final Button btnGuardar;
    public final Button btnIncluirIngrediente;
    public final Button btnPreparacion;
    public final Button btnFoto;
    public final Button btnAddInventario;
    public final Button btnBorrar;
    public final RecyclerView ingredientes;

    /**
     * Field names are shorter than their ids, for example recipeName comes from _Txt_Nombre_Receta
     * and ingredientes from RecicleView_Ingredientes. Renaming an id in the layout means changing
     * its line here, and an id the layout lacks leaves the field null.
     */
    private RecetasBinding(ConstraintLayout root) {
        this.root = root;
        this.recipeName = root.findViewById(R.id._Txt_Nombre_Receta);
        this.ganancia = root.findViewById(R.id._Txt_Porcentaje_Ganancia);
        this.porciones = root.findViewById(R.id._Txt_Numero_Porcion);
        this.costo = root.findViewById(R.id._Txt_Costo_Receta);
        this.total = root.findViewById(R.id._Txt_Total_Receta);
        this.precioPorcion = root.findViewById(R.id._Txt_Precio_Porcion);
        this.btnGuardar = root.findViewById(R.id._Btn_Guardar_Receta);
        this.btnIncluirIngrediente = root.findViewById(R.id._Btn_Incluir_Ingrediente);
        this.btnPreparacion = root.findViewById(R.id._Btn_Preparacion);
        this.btnFoto = root.findViewById(R.id._Btn_Foto);
        this.btnAddInventario = root.findViewById(R.id._Btn_Add_Inventario);
        this.btnBorrar = root.findViewById(R.id._Btn_Borrar_Receta);
        this.ingredientes = root.findViewById(R.id.RecicleView_Ingredientes);
    }

    /**
     * The cast requires activity_recetas to have a ConstraintLayout at its top, or it throws
     * ClassCastException. With no parent given, the caller must attach root itself.
     */
    public static RecetasBinding inflate(LayoutInflater inflater) {
        return new RecetasBinding((ConstraintLayout) inflater.inflate(R.layout.activity_recetas, null, false));
    }
}
