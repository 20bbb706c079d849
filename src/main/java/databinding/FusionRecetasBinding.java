/*
 * Holds references to views that its caller has already found; nothing is inflated or looked up
 * here, and each field is assigned once.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;

/** Binding of activity_fusion_recetas: the views Fusion_Recetas and its click handlers use. */
public final class FusionRecetasBinding {
    public final Button btnAddInventarioFusion;
    public final Button btnBorrarFusion;
    public final Button btnCalcularFusion;
    public final Button btnIncluirIngrediente;
    public final Button btnIncluirReceta;
    /**
     * txtCostoFusion, txtDiferenciaGananciaFusion, txtPrecioPorcionFusion and txtTotalRecetaFusion
     * are plain TextViews, while the three inputs above them are TextInputEditText; that type
     * split separates what the user can edit from text that is only shown.
     */
    public final TextView txtCostoFusion;
    public final TextView txtDiferenciaGananciaFusion;
    public final TextInputEditText txtNombreRecetaFusion;
    public final TextInputEditText txtNumeroPorcionFusion;
    public final TextInputEditText txtPorcentajeGananciaFusion;
    public final TextView txtPrecioPorcionFusion;
    public final TextView txtTotalRecetaFusion;
    public final AdView adView;

    /**
     * There are fourteen positional parameters with many repeated types: five Buttons, four
     * TextViews and three TextInputEditTexts. A call that swaps two of the same type still
     * compiles, so keep the argument order exactly as declared here.
     */
    public FusionRecetasBinding(ConstraintLayout root, Button btnAddInventarioFusion, Button btnBorrarFusion,
            Button btnCalcularFusion, Button btnIncluirIngrediente, Button btnIncluirReceta, TextView txtCostoFusion,
            TextView txtDiferenciaGananciaFusion, TextInputEditText txtNombreRecetaFusion,
            TextInputEditText txtNumeroPorcionFusion, TextInputEditText txtPorcentajeGananciaFusion,
            TextView txtPrecioPorcionFusion, TextView txtTotalRecetaFusion, AdView adView) {
        this.btnAddInventarioFusion = btnAddInventarioFusion;
        this.btnBorrarFusion = btnBorrarFusion;
        this.btnCalcularFusion = btnCalcularFusion;
        this.btnIncluirIngrediente = btnIncluirIngrediente;
        this.btnIncluirReceta = btnIncluirReceta;
        this.txtCostoFusion = txtCostoFusion;
        this.txtDiferenciaGananciaFusion = txtDiferenciaGananciaFusion;
        this.txtNombreRecetaFusion = txtNombreRecetaFusion;
        this.txtNumeroPorcionFusion = txtNumeroPorcionFusion;
        this.txtPorcentajeGananciaFusion = txtPorcentajeGananciaFusion;
        this.txtPrecioPorcionFusion = txtPrecioPorcionFusion;
        this.txtTotalRecetaFusion = txtTotalRecetaFusion;
        this.adView = adView;
    }
}
