package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdView;
import com.sytatec.costorecetas.R;

/** Views of activity_facturas_historial. */
public final class ActivityFacturasHistorialBinding {
    public final ConstraintLayout root;
    public final AdView adView9;
    public final TextView txtDeste;
    public final Button btnDesde;
    public final Button btnTodos;
    public final TextView txtTotalVentas;
    public final TextView txtNumeroVentas;

    /**
     * A missing id leaves its field null rather than failing here, so the error appears only at
     * first use.
     */
    private ActivityFacturasHistorialBinding(ConstraintLayout root) {
        this.root = root;
        this.adView9 = root.findViewById(R.id.adView9);
        this.txtDeste = root.findViewById(R.id.txtDeste);
        this.btnDesde = root.findViewById(R.id.btnDesde);
        this.btnTodos = root.findViewById(R.id.btnTodos);
        this.txtTotalVentas = root.findViewById(R.id.txtTotalVentas);
        this.txtNumeroVentas = root.findViewById(R.id.txtNumeroVentas);
    }

    public static ActivityFacturasHistorialBinding inflate(LayoutInflater inflater) {
        // Cast to ConstraintLayout; a different root type in the layout throws ClassCastException.
        return new ActivityFacturasHistorialBinding(
                (ConstraintLayout) inflater.inflate(R.layout.activity_facturas_historial, null, false));
    }
}
