package app.listeners;

import com.sytatec.costorecetas.Registro_Login;

/**
 * Result callback that ignores its result. a only reads a constant.
 */
public final class RegistroResultCallback implements k4.b_2 {
    @Override
    public final void a(k4.a result) {
        int i = Registro_Login.DEFAULT_INT;
    }
}
