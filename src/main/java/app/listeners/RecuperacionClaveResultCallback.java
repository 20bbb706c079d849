package app.listeners;

import com.sytatec.costorecetas.Recuperacion_Clave;

/**
 * Result callback that ignores its result. a only reads a constant.
 */
public final class RecuperacionClaveResultCallback implements k4.b_2 {
    @Override
    public final void a(k4.a result) {
        int i = Recuperacion_Clave.DEFAULT_INT;
    }
}
