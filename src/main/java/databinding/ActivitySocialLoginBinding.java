/*
 * Groups the sign-in screen's root, login button, email and password fields and info text, all
 * passed in by the caller.
 */
package databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

/** Views of activity_social_login (the social section's sign-in). */
public final class ActivitySocialLoginBinding {
    public final ConstraintLayout root;
    public final Button loginButton;
    public final TextInputEditText passwordField;
    public final TextInputEditText emailField;
    public final TextView infoText;

    /**
     * Both fields are TextInputEditText, so passing email and password in swapped order compiles
     * and quietly crosses them.
     */
    public ActivitySocialLoginBinding(ConstraintLayout root, Button loginButton, TextInputEditText passwordField,
                         TextInputEditText emailField, TextView infoText) {
        this.root = root;
        this.loginButton = loginButton;
        this.passwordField = passwordField;
        this.emailField = emailField;
        this.infoText = infoText;
    }
}
