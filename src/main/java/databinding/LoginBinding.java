/*
 * Inflates the sign-in layout and looks up its email and password inputs, status line, accept
 * button and the forgot-password and register links. inflate is the only way to build it, and it
 * hands the inflated root to the private constructor, which runs one findViewById per field.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.sytatec.costorecetas.R;

/** Views of activity_login (the account sign-in). */
public final class LoginBinding {
    public final ConstraintLayout root;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final TextView statusText;
    public final Button acceptButton;
    public final TextView forgotText;
    public final TextView registerText;

    /**
     * Field names differ from their ids, for example emailInput comes from _Txt_Email and
     * passwordInput from _Txt_Clave. An id missing from the layout leaves its field null.
     */
    private LoginBinding(ConstraintLayout root) {
        this.root = root;
        this.emailInput = root.findViewById(R.id._Txt_Email);
        this.passwordInput = root.findViewById(R.id._Txt_Clave);
        this.statusText = root.findViewById(R.id.txt_informacion_login);
        this.acceptButton = root.findViewById(R.id._Btn_Aceptar_Login);
        this.forgotText = root.findViewById(R.id._Txt_Olvide_Clave);
        this.registerText = root.findViewById(R.id._Txt_Registrarme);
    }

    /**
     * With no parent and attachToRoot false, the caller receives the layout's own root and must
     * attach it, for example with setContentView. The cast throws ClassCastException if that root
     * is not a ConstraintLayout.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding((ConstraintLayout) inflater.inflate(R.layout.activity_login, null, false));
    }
}
