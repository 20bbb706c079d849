/*
 * Inflates the main menu and looks up its ad container, premium button and label, promotional
 * image and fourteen menu buttons once, so an activity can wire them by field. inflate is the only
 * way in: it inflates activity_main with no parent and hands the root to the private constructor,
 * which runs findViewById for each id.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytatec.costorecetas.R;

/** Views of activity_main (the main menu). */
public final class MainBinding {
    /**
     * The top of activity_main is a LinearLayout, unlike the ConstraintLayout roots of the other
     * screens.
     */
    public final LinearLayout root;
    public final FrameLayout adViewContainer;
    public final ImageButton btnPremium;
    public final TextView txtPremium;
    public final ImageView imagenPublicidad;
    public final Button btnVersionWeb;
    public final Button btnCompartir;
    public final Button btnRespaldar;
    public final Button btnInventario;
    public final Button btnVersion;
    public final Button btnRecetas;
    public final Button btnIngredientes;
    public final Button btnFusionRecetas;
    public final Button btnSocial;
    public final Button btnCompras;
    public final Button btnComoUsar;
    public final Button btnDescargaApp;
    public final Button btnFactura;
    public final Button btnInformacion;

    /**
     * Each lookup searches the whole tree under root. An id missing from the layout leaves its
     * field null rather than failing here, so a missing button only shows up when its field is
     * used.
     */
    private MainBinding(LinearLayout root) {
        this.root = root;
        this.adViewContainer = root.findViewById(R.id.ad_view_container);
        this.btnPremium = root.findViewById(R.id.btnPremium);
        this.txtPremium = root.findViewById(R.id.txtPremium);
        this.imagenPublicidad = root.findViewById(R.id.imagenPublicidad);
        this.btnVersionWeb = root.findViewById(R.id.btnVersionWeb);
        this.btnCompartir = root.findViewById(R.id.btnCompartir);
        this.btnRespaldar = root.findViewById(R.id.btnRespaldar);
        this.btnInventario = root.findViewById(R.id.btnInventario);
        this.btnVersion = root.findViewById(R.id.btnVersion);
        this.btnRecetas = root.findViewById(R.id.btnRecetas);
        this.btnIngredientes = root.findViewById(R.id.btnIngredientes);
        this.btnFusionRecetas = root.findViewById(R.id.btnFusionRecetas);
        this.btnSocial = root.findViewById(R.id.btnSocial);
        this.btnCompras = root.findViewById(R.id.btnCompras);
        this.btnComoUsar = root.findViewById(R.id.btnComoUsar);
        this.btnDescargaApp = root.findViewById(R.id.btnDescargaApp);
        this.btnFactura = root.findViewById(R.id.btnFactura);
        this.btnInformacion = root.findViewById(R.id.btnInformacion);
    }

    /**
     * The cast requires a LinearLayout at the top of the layout, or it throws ClassCastException.
     * Because no parent is given, the root's layout parameters are not resolved against one, and
     * the caller must attach root itself.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return new MainBinding((LinearLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
