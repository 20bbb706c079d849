/*
 * Inflates the registration form and looks up its email, password, password confirmation and alias
 * inputs, a message line and the register button. Each field is found by the id of the same name
 * on the inflated root, and inflate is the only way to build the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.R;

/** Views of activity_registro_login (the registration form). */
public final class RegistroLoginBinding {
    public final ConstraintLayout root;
    public final TextInputEditText email;
    public final TextInputEditText clave;
    public final TextInputEditText confirmarClave;
    public final TextInputEditText alias;
    public final TextView mensaje;
    public final Button btnRegistrar;

    /**
     * The lookups run once. A view the layout lacks leaves its field null, which shows up only
     * when that field is first used.
     */
    private RegistroLoginBinding(ConstraintLayout root) {
        this.root = root;
        this.email = root.findViewById(R.id.email);
        this.clave = root.findViewById(R.id.clave);
        this.confirmarClave = root.findViewById(R.id.confirmarClave);
        this.alias = root.findViewById(R.id.alias);
        this.mensaje = root.findViewById(R.id.mensaje);
        this.btnRegistrar = root.findViewById(R.id.btnRegistrar);
    }

    /**
     * The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
     * The returned root is not attached to anything yet, so the caller must attach it.
     */
    public static RegistroLoginBinding inflate(LayoutInflater inflater) {
        return new RegistroLoginBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_registro_login, null, false));
    }
}
