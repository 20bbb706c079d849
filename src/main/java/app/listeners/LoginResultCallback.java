package app.listeners;

import com.sytatec.costorecetas.Login;

/**
 * Result callback that ignores its result. a only reads a constant.
 */
public final class LoginResultCallback implements k4.b_2 {
    @Override
    public final void a(k4.a result) {
        int i = Login.DEFAULT_INT;
    }
}
