/*
 * Inflates activity_respaldos_bd, whose root is a LinearLayout, and finds its four texts, its ad
 * banner and its five buttons by id. The constructor is private, so inflate is the only way in,
 * and every field is fixed once built.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sytatec.costorecetas.R;

/** Views of activity_respaldos_bd (backup and restore). */
public final class ActivityRespaldosBdBinding {
    public final LinearLayout root;
    public final TextView txtinforespaldo;
    public final AdView adView;
    public final TextView txtEmailLogeado;
    public final Button btnCerrarSesion;
    public final Button btnRespaldar;
    public final Button btnRespaldaNube;
    public final Button btnRestaurarNube;
    public final Button btnRestaurar;
    public final TextView txtRegistros;
    public final TextView txtInfoRegistro1;

    /**
     * An id absent from the layout leaves its field null.
     */
    private ActivityRespaldosBdBinding(LinearLayout root) {
        this.root = root;
        this.txtinforespaldo = root.findViewById(R.id.txtinforespaldo);
        this.adView = root.findViewById(R.id.adView);
        this.txtEmailLogeado = root.findViewById(R.id.txtEmailLogeado);
        this.btnCerrarSesion = root.findViewById(R.id.btnCerrarSesion);
        this.btnRespaldar = root.findViewById(R.id.btnRespaldar);
        this.btnRespaldaNube = root.findViewById(R.id.btnRespaldaNube);
        this.btnRestaurarNube = root.findViewById(R.id.btnRestaurarNube);
        this.btnRestaurar = root.findViewById(R.id.btnRestaurar);
        this.txtRegistros = root.findViewById(R.id.txtRegistros);
        this.txtInfoRegistro1 = root.findViewById(R.id.txtInfoRegistro1);
    }

    public static ActivityRespaldosBdBinding inflate(LayoutInflater inflater) {
        // Unlike most of these bindings, the root is cast to LinearLayout; changing the layout's
        // root type makes this throw ClassCastException.
        return new ActivityRespaldosBdBinding((LinearLayout) inflater.inflate(R.layout.activity_respaldos_bd, null, false));
    }
}
