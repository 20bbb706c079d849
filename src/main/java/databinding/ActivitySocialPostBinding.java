/*
 * Inflates activity_social_post, a ScrollView, and resolves by id the draft form's ad banner, text
 * inputs, spinners, image views, add-step button and info text. inflate is the only way to build
 * it, and each field is set once.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sytatec.costorecetas.R;

/** Views of activity_social_post (the social post draft): nombre is the title, paso the step field. */
public final class ActivitySocialPostBinding {
    public final ScrollView root;
    public final AdView adView12;
    /**
     * Field and id names differ here: this is txtNombreRecetaS in the layout.
     */
    public final TextInputEditText nombre;
    public final Spinner spinnerCategoriaS;
    public final ImageView imgRecetaS;
    public final TextInputEditText txtIngredienteS;
    public final TextInputEditText txtCantidadS;
    public final Spinner spinnerUnidadS;
    public final ImageView imgAddIngrediente;
    public final TextInputLayout pasoLayout;
    /**
     * Bound to the id txtPreparacionS, not to an id named paso.
     */
    public final TextInputEditText paso;
    public final Button btnAddPreparacion;
    public final TextView txtinforespaldoS;

    /**
     * A missing id leaves its field null, and the cast in inflate requires the layout root to stay
     * a ScrollView.
     */
    private ActivitySocialPostBinding(ScrollView root) {
        this.root = root;
        this.adView12 = root.findViewById(R.id.adView12);
        this.nombre = root.findViewById(R.id.txtNombreRecetaS);
        this.spinnerCategoriaS = root.findViewById(R.id.spinnerCategoriaS);
        this.imgRecetaS = root.findViewById(R.id.imgRecetaS);
        this.txtIngredienteS = root.findViewById(R.id.txtIngredienteS);
        this.txtCantidadS = root.findViewById(R.id.txtCantidadS);
        this.spinnerUnidadS = root.findViewById(R.id.spinnerUnidadS);
        this.imgAddIngrediente = root.findViewById(R.id.imgAddIngrediente);
        this.pasoLayout = root.findViewById(R.id.pasoLayout);
        this.paso = root.findViewById(R.id.txtPreparacionS);
        this.btnAddPreparacion = root.findViewById(R.id.btnAddPreparacion);
        this.txtinforespaldoS = root.findViewById(R.id.txtinforespaldoS);
    }

    public static ActivitySocialPostBinding inflate(LayoutInflater inflater) {
        // With a null parent, the ScrollView's own layout_ attributes take effect only once it is
        // attached.
        return new ActivitySocialPostBinding((ScrollView) inflater.inflate(R.layout.activity_social_post, null, false));
    }
}
