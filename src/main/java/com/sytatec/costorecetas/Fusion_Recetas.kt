/*
 * Shows and edits a fusion recipe built from other recipes plus loose ingredients, stored in a
 * header table (receta_fusion_enc), a recipe-row table (receta_fusion_det) and an ingredient-row
 * table (receta_fusion_det_ingre). onCreate builds the binding by hand from the inflated layout
 * and reads the preferences. When premium is "No" it also requests an interstitial ad, and when
 * the intent names an existing fusion it calls loadFusionItems. loadFusionItems reads the header
 * into the text fields, prices every recipe row and every ingredient row, fills the RecyclerView
 * and writes the totals, while updateFusionCosts first saves the edited header and then recomputes
 * the same totals without touching the list. The button handlers call updateFusionCosts and then
 * loadFusionItems, so recipeId and originalName are the state these methods share.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners.DatabaseHelper
import app.listeners.DeleteIngredienteListener
import app.listeners.DetalleFusionItem
import app.listeners.EmptyDialogClickListener
import app.listeners.RecetaClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.FusionRecetasBinding
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

/**
 * Implementing DetalleClickListener lets FusionDetailAdapter send row taps back to onDetalleClick,
 * which asks before deleting that row.
 */
class Fusion_Recetas : AppCompatActivity(), FusionDetailAdapter.DetalleClickListener {
    /**
     * Assigned in onCreate before any other method reads it; as a lateinit property it throws if
     * read earlier.
     */
    lateinit var binding: FusionRecetasBinding
    @JvmField var recipeId = ""
    /**
     * Name last read from the database by loadFusionItems; updateFusionCosts renames only when the
     * field text differs from it, and stores the new name here after a successful rename.
     */
    private var originalName = ""
    /**
     * Passed to every DatabaseHelper this class opens; read from the preference key versionDb,
     * with 3 when the key is absent.
     */
    @JvmField var dbVersion = 0
    /**
     * Only the exact text "No" leads to the interstitial request; any other stored value skips it.
     */
    private var premium = "No"
    /**
     * Stays null until the load callback hands over an ad, and is set back to null on a load
     * failure or after the ad is dismissed.
     */
    private var interstitialAd: InterstitialAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and attachToRoot false, so the root is attached later by
        // setContentView.
        val view = layoutInflater.inflate(R.layout.activity_fusion_recetas, null, false)

        // Finds a child view of the inflated layout or fails with the id that is missing
        fun requiredView(id: Int): View = ViewBindings.findChildViewById(view, id) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup goes through requiredView, so a layout without one of these ids stops
        // onCreate with the resource name in the exception instead of failing later.
        val btnAddInventario = requiredView(R.id.BtnAddInventarioFusion) as Button
        val btnBorrar = requiredView(R.id._Btn_Borrar_Fusion) as Button
        val btnCalcular = requiredView(R.id._Btn_Calcular_Fusion) as Button
        val btnIncluirIngrediente = requiredView(R.id._Btn_Incluir_ingrediente) as Button
        val btnIncluirReceta = requiredView(R.id._Btn_Incluir_Receta) as Button
        // The result is discarded, but the lookup still proves the view exists; loadFusionItems
        // finds this RecyclerView again with findViewById.
        requiredView(R.id.RecicleView_Recetas) as RecyclerView
        val txtCosto = requiredView(R.id._Txt_Costo_Fusion) as TextView
        val txtDiferenciaGanancia = requiredView(R.id._Txt_Diferencia_Ganancia_Fusion) as TextView
        val txtNombreReceta = requiredView(R.id._Txt_Nombre_Receta_Fusion) as TextInputEditText
        val txtNumeroPorcion = requiredView(R.id._Txt_Numero_Porcion_Fusion) as TextInputEditText
        val txtPorcentajeGanancia = requiredView(R.id._Txt_Porcentaje_Ganancia_fusion) as TextInputEditText
        val txtPrecioPorcion = requiredView(R.id._Txt_Precio_Porcion_Fusion) as TextView
        val txtTotalReceta = requiredView(R.id._Txt_Total_Receta_Fusion) as TextView
        val adView = requiredView(R.id.adView) as AdView
        requiredView(R.id.cardView5) as CardView
        requiredView(R.id.cardView6) as CardView
        requiredView(R.id.textInputLayout7) as TextInputLayout
        requiredView(R.id.textView) as TextView
        requiredView(R.id.textView33) as TextView
        requiredView(R.id.textView35) as TextView
        requiredView(R.id.textView36) as TextView
        // The layout root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val layout = view as ConstraintLayout
        // Arguments are positional, so their order has to match the parameter order of the
        // FusionRecetasBinding constructor.
        binding = FusionRecetasBinding(
            layout,
            btnAddInventario,
            btnBorrar,
            btnCalcular,
            btnIncluirIngrediente,
            btnIncluirReceta,
            txtCosto,
            txtDiferenciaGanancia,
            txtNombreReceta,
            txtNumeroPorcion,
            txtPorcentajeGanancia,
            txtPrecioPorcion,
            txtTotalReceta,
            adView
        )
        setContentView(layout)
        val preferences = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        // A missing key yields the default "No", which makes the user non-premium.
        premium = preferences.getString("premium", "No").toString()
        dbVersion = preferences.getInt("versionDb", 3)
        val adRequest = AdRequest.Builder().build()
        // The banner is requested for every user but then hidden with GONE, whatever the premium
        // value.
        binding.adView.loadAd(adRequest)
        binding.adView.visibility = View.GONE
        if (premium == "No") {
            // The load is asynchronous; the ad reaches the interstitialAd field only when
            // onAdLoaded runs.
            InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        this@Fusion_Recetas.interstitialAd = null
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        // The parameter has the same name as the property, so the qualified this
                        // is needed to write the field rather than the parameter.
                        this@Fusion_Recetas.interstitialAd = interstitialAd
                    }
                })
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the field after dismissal means a later check sees no ad to show
                    // again.
                    interstitialAd = null
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                }

                override fun onAdShowedFullScreenContent() {
                }
            }
            // The ad is shown only if one is already held at this point; otherwise the case is
            // only logged.
            if (interstitialAd != null) {
                interstitialAd?.show(this)
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.")
            }
        }
        val actionBar = supportActionBar
        // The non-null assertion throws if the activity theme provides no action bar.
        actionBar!!.title = "Fusion Recetas"
        // A missing extra turns into the text "null", which is not "Nueva", so loadFusionItems
        // still runs and finds no matching rows.
        recipeId = intent.getStringExtra("id_receta_fusion").toString()
        if (recipeId != "Nueva") {
            loadFusionItems()
        }
        binding.btnIncluirReceta.setOnClickListener(SharedClickListener(this, 3))
        // After the shared listener handles the click, the header is saved and totals recomputed
        // before the list is reloaded.
        binding.btnAddInventarioFusion.setOnClickListener { view: View? ->
            SharedActionListener(this, 2).onClick(view)
            // updateFusionCosts must come first: it writes the edited ganancia, porciones and name
            // before loadFusionItems reads the header back into those fields, and the reverse
            // order would overwrite the user's edits with the stored values.
            updateFusionCosts()
            loadFusionItems()
        }
        binding.btnIncluirIngrediente.setOnClickListener {
            // The current name text is passed along with recipeId; updateFusionCosts and
            // loadFusionItems run as soon as this call returns.
            Dialogs().fusionIngredientsDialog(
                this,
                recipeId,
                binding.txtNombreRecetaFusion.text.toString()
            )
            updateFusionCosts()
            loadFusionItems()
        }
        binding.btnCalcularFusion.setOnClickListener {
            // The list is reloaded after the calculate listener runs so the rows and totals
            // reflect the database.
            RecetaClickListener(this, 0).onClick(it)
            loadFusionItems()
        }
        binding.btnBorrarFusion.setOnClickListener { view: View? ->
            val dialog = AlertDialog.Builder(this)
            dialog.setTitle("Atencion")
            dialog.setMessage("Estas seguro de ELIMINAR esta receta fusion? " + binding.txtNombreRecetaFusion.text)
            dialog.setPositiveButton(android.R.string.yes) { dialog: DialogInterface?, which: Int ->
                val database = DatabaseHelper(this, dbVersion)
                val liteDatabase = database.writableDatabase
                liteDatabase.delete(
                    "receta_fusion_enc",
                    "id_receta_fusion=?",
                    arrayOf(recipeId)
                )
                liteDatabase.delete(
                    "receta_fusion_det",
                    "id_receta_fusion=?",
                    arrayOf(recipeId)
                )
                liteDatabase.delete(
                    "receta_fusion_det_ingre",
                    "id_receta_fusion=?",
                    arrayOf(recipeId)
                )
                Toast.makeText(this, "Receta Fusion Eliminada", Toast.LENGTH_SHORT).show()
                // MainActivity is started and this activity finished, so Back does not return to
                // the deleted fusion.
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            // The empty handler just lets the dialog close with nothing changed.
            dialog.setNegativeButton(android.R.string.no) { dialog: DialogInterface?, which: Int -> }
            dialog.show()
        }
    }

    // Saves the edited header fields, then recomputes and shows the fusion totals
    fun updateFusionCosts() {
        // A fusion still marked "Nueva" has no header row to update, so saving is skipped and only
        // the totals are computed.
        if (recipeId != "Nueva") {
            val database = DatabaseHelper(this, dbVersion)
            val liteDatabase = database.writableDatabase
            val contentValues = ContentValues()
            // The field texts are stored as typed; later reads use getDouble, which SQLite turns
            // into 0.0 for text that is not numeric.
            contentValues.put("ganancia", binding.txtPorcentajeGananciaFusion.text.toString())
            contentValues.put("porciones", binding.txtNumeroPorcionFusion.text.toString())
            liteDatabase.update(
                "receta_fusion_enc",
                contentValues,
                "id_receta_fusion=?",
                arrayOf(recipeId)
            )
            // An empty name is never saved, and a name equal to originalName needs no rename.
            if (binding.txtNombreRecetaFusion.text.toString().isNotEmpty()) {
                if (originalName != binding.txtNombreRecetaFusion.text.toString()) {
                    // The duplicate check covers every fusion header, so a name taken by any
                    // fusion is refused with a toast and the old name stays.
                    val cursorRepeat = liteDatabase.rawQuery(
                        "select id_receta_fusion from receta_fusion_enc where nombre=?",
                        arrayOf(binding.txtNombreRecetaFusion.text.toString())
                    )
                    if (cursorRepeat.moveToFirst()) {
                        Toast.makeText(
                            this,
                            "Ya existe una receta con ese nombre, use otro por favor",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // contentValues still holds ganancia and porciones, so this second update
                        // rewrites them together with the new name.
                        contentValues.put("nombre", binding.txtNombreRecetaFusion.text.toString())
                        liteDatabase.update(
                            "receta_fusion_enc",
                            contentValues,
                            "id_receta_fusion=?",
                            arrayOf(recipeId)
                        )
                        Toast.makeText(this, "Nombre Receta Actualizado", Toast.LENGTH_SHORT)
                            .show()
                        originalName = binding.txtNombreRecetaFusion.text.toString()
                    }
                    cursorRepeat.close()
                }
            }
            liteDatabase.close()
        }
        // US locale with exactly two decimals, so 1234.5 is shown as 1,234.50.
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        numberFormat.maximumFractionDigits = 2
        numberFormat.minimumFractionDigits = 2
        var cost = 0.0
        var slice = 0.0
        var gain = 0.0
        var generalCost = 0.0
        val database = DatabaseHelper(this, dbVersion)
        val datab = database.writableDatabase
        // The header is read back and written into the fields, so a gain stored as 30 shows as
        // 30.0.
        val cursor = datab.rawQuery(
            "select nombre,ganancia,porciones from receta_fusion_enc where id_receta_fusion=?",
            arrayOf(recipeId)
        )
        if (cursor.moveToFirst()) {
            binding.txtNombreRecetaFusion.setText(cursor.getString(0) + "")
            gain = cursor.getDouble(1)
            slice = cursor.getDouble(2)
            binding.txtPorcentajeGananciaFusion.setText(gain.toString())
            binding.txtNumeroPorcionFusion.setText(slice.toString())
        }
        cursor.close()
        datab.close()
        // The previous handle was closed, so a new one is opened from the same helper.
        val dtb = database.writableDatabase
        val detalleFusion = dtb.rawQuery(
            "select id_receta,cantidad from receta_fusion_det where id_receta_fusion=?",
            arrayOf(recipeId)
        )
        if (detalleFusion.moveToFirst()) {
            var porcionesRecetas = 0.0
            do {
                val fusionReceta = detalleFusion.getString(0)
                // A null or empty cantidad counts as one whole unit of the sub-recipe; otherwise
                // the stored number is the multiplier.
                var fraccionReceta =
                    if (detalleFusion.getString(1) == null || detalleFusion.getString(1).isEmpty()) 1.0 else detalleFusion.getDouble(
                        1
                    )
                var costoReceta = 0.0
                // The sub-recipe's portion count is the divisor that turns its full cost into a
                // cost per portion.
                val cursores = database.writableDatabase.rawQuery(
                    "select nombre_receta,porciones from receta_enc where id_receta=?",
                    arrayOf(fusionReceta)
                )
                if (cursores.moveToFirst()) {
                    cursores.getString(0)
                    porcionesRecetas = cursores.getDouble(1)
                } else {
                    // A deleted recipe counts as one portion (it adds nothing)
                    porcionesRecetas = 1.0
                }
                cursores.close()
                val db = database.readableDatabase
                val detallesReceta = db.rawQuery(
                    "select id_ingrediente,cantidad from receta_det where id_receta=?",
                    arrayOf(fusionReceta)
                )
                // Recipe cost is the sum of each ingredient's cantidad times precio_fraccionado
                // (column 1); precio (column 0) is read but not used.
                if (detallesReceta.moveToFirst()) {
                    do {
                        val cantidadIngrediente = detallesReceta.getDouble(1)
                        val ingredientesDb = database.readableDatabase
                        val tiposMedidas = detallesReceta.getString(0)
                        val alones =
                            ingredientesDb.rawQuery(
                                "select precio,precio_fraccionado from ingredientes where id_ingrediente=? ",
                                arrayOf(tiposMedidas)
                            )
                        if (alones.moveToFirst()) {
                            var precio = alones.getDouble(1)
                            costoReceta += cantidadIngrediente * precio
                        }
                        alones.close()
                    } while (detallesReceta.moveToNext())
                }
                detallesReceta.close()
                // Example: a sub-recipe costing 40 over 8 portions with cantidad 2 adds 40 / 8 * 2
                // = 10.
                generalCost += (costoReceta / porcionesRecetas) * fraccionReceta
            } while (detalleFusion.moveToNext())
            detalleFusion.close()
            // Ingredient rows are read only inside this branch, so a fusion with no recipe rows
            // gets no ingredient cost here.
            val detalleIngredientesFusion = database.writableDatabase.rawQuery(
                "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion=?",
                arrayOf(recipeId)
            )
            if (detalleIngredientesFusion.moveToFirst()) {
                // A missing ingredient costs nothing
                var ingredienteFusionCost = 0.0
                do {
                    val ingredientesFusion = detalleIngredientesFusion.getString(0)
                    val cantidadIngrediente = detalleIngredientesFusion.getDouble(1)
                    val readableDatabase = database.readableDatabase
                    val cursorIngredienteFusion = readableDatabase.rawQuery(
                        "select precio,nombre_ingrediente,precio_fraccionado from ingredientes where id_ingrediente=?",
                        arrayOf(ingredientesFusion)
                    )
                    if (cursorIngredienteFusion.moveToFirst()) {
                        // The unit price comes from precio_fraccionado (column 2); each row adds
                        // cantidad times that price.
                        ingredienteFusionCost = cursorIngredienteFusion.getDouble(2)
                    } else {
                        ingredienteFusionCost = 0.0
                    }
                    generalCost += cantidadIngrediente * ingredienteFusionCost
                    cursorIngredienteFusion.close()
                } while (detalleIngredientesFusion.moveToNext())
            } else {
                // The toast only warns; the totals below are still written from the recipe rows
                // alone.
                Toast.makeText(this, "No tienes items en esta fusion", Toast.LENGTH_SHORT)
                    .show()
            }
            detalleIngredientesFusion.close()
            binding.txtCostoFusion.setText(numberFormat.format(generalCost))
            // Example: generalCost 50 and gain 20 give 0.2 * 50 + 50 = 60 total, a difference of
            // 10, and with slice 4 a portion price of 15.00.
            cost = gain / 100 * generalCost + generalCost
            binding.txtTotalRecetaFusion.setText(numberFormat.format(cost))
            val differenceProfit = cost - generalCost
            binding.txtDiferenciaGananciaFusion.setText(numberFormat.format(differenceProfit))
            val costPortion = cost / slice
            binding.txtPrecioPorcionFusion.setText(numberFormat.format(costPortion))
        } else {
            // With no recipe rows the total fields keep their previous text.
            detalleFusion.close()
            Toast.makeText(this, "No tienes recetas creadas", Toast.LENGTH_SHORT).show()
        }
        dtb.close()
    }

    // Loads the fusion header and lists its recipes and ingredients with their costs
    @SuppressLint("WrongConstant")
    fun loadFusionItems() {
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        numberFormat.maximumFractionDigits = 2
        numberFormat.minimumFractionDigits = 2
        // The RecyclerView is looked up and given a fresh vertical LinearLayoutManager on every
        // call.
        val recyclerView = findViewById<View>(R.id.RecicleView_Recetas) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        var cost = 0.0
        var slice = 0.0
        var gain = 0.0
        var generalCost = 0.0
        var Recetas = ""
        var costoIngrediente = 0.0
        var unidadIngrediente = ""
        // Recipe rows are added first and ingredient rows after them, and the adapter receives
        // them in that order.
        val detallesFusion: ArrayList<DetalleFusionItem> = ArrayList()
        var database = DatabaseHelper(this, dbVersion)
        var datab = database.writableDatabase
        val cursor = datab.rawQuery(
            "select nombre,ganancia,porciones from receta_fusion_enc where id_receta_fusion=?",
            arrayOf(recipeId)
        )
        if (cursor.moveToFirst()) {
            binding.txtNombreRecetaFusion.setText(cursor.getString(0) + "")
            // This sets the baseline updateFusionCosts compares against when deciding whether the
            // name changed.
            originalName = cursor.getString(0)
            gain = cursor.getDouble(1)
            slice = cursor.getDouble(2)
            // Portions below 1 are raised to 1, both in the field and as the divisor; a stored 0
            // shows 1.0 and the portion price equals the total.
            if (slice < 1.0) {
                slice = 1.0
            }
            binding.txtPorcentajeGananciaFusion.setText(gain.toString())
            binding.txtNumeroPorcionFusion.setText(slice.toString())
        }
        cursor.close()
        datab.close()
        datab = database.writableDatabase
        val consultaFusion = datab.rawQuery(
            "select id_receta,cantidad from receta_fusion_det where id_receta_fusion=?",
            arrayOf(recipeId)
        )
        if (consultaFusion.moveToFirst()) {
            Recetas = ""
            do {
                val fusionReceta = consultaFusion.getString(0)
                val unidadReceta = consultaFusion.getString(1)
                // Same rule as in updateFusionCosts: no quantity means one whole unit of the
                // sub-recipe.
                var fraccionReceta =
                    if (unidadReceta == null || unidadReceta.isEmpty()) 1.0 else consultaFusion.getDouble(
                        1
                    )
                var precioReceta = 0.0
                val cursores = database.writableDatabase.rawQuery(
                    "select nombre_receta,porciones from receta_enc where id_receta=?",
                    arrayOf(fusionReceta)
                )
                // Reset for every recipe; a recipe with no receta_enc row counts as one portion.
                var porcionesFusion = 1.0
                if (cursores.moveToFirst()) {
                    // Recetas is not cleared between rows, so a recipe with no receta_enc row is
                    // listed under the previous row's name, or an empty name when it is the first
                    // row.
                    Recetas = cursores.getString(0)
                    porcionesFusion = cursores.getDouble(1)
                }
                cursores.close()
                val db = database.readableDatabase
                val cursorIngredientes = db.rawQuery(
                    "select id_ingrediente,cantidad from receta_det where id_receta=?",
                    arrayOf(fusionReceta)
                )
                if (cursorIngredientes.moveToFirst()) {
                    do {
                        val cantidadIngrediente = cursorIngredientes.getDouble(1)
                        val ingredientesDb = database.readableDatabase
                        val tiposMedidas = cursorIngredientes.getString(0)
                        val alones =
                            ingredientesDb.rawQuery(
                                "select precio,precio_fraccionado from ingredientes where id_ingrediente=? ",
                                arrayOf(tiposMedidas)
                            )
                        if (alones.moveToFirst()) {
                            var precio = alones.getDouble(1)
                            precioReceta += cantidadIngrediente * precio
                        }
                        alones.close()
                    } while (cursorIngredientes.moveToNext())
                }
                cursorIngredientes.close()
                // costoIngrediente holds the cost per portion and precioReceta becomes that cost
                // times the quantity; for example 30 over 6 portions is 5.00 per portion, and
                // quantity 1.5 gives 7.50.
                costoIngrediente = precioReceta / porcionesFusion
                precioReceta = costoIngrediente * fraccionReceta
                generalCost += precioReceta
                detallesFusion.add(
                    DetalleFusionItem(
                        fusionReceta,
                        "$Recetas",
                        "${numberFormat.format(precioReceta)}",
                        "${numberFormat.format(fraccionReceta)}",
                        "${numberFormat.format(costoIngrediente)}",
                        "receta"
                    )
                )
            } while (consultaFusion.moveToNext())
            // Totals are written once after the recipes and written again after the ingredients,
            // when there are any, so the final figures include both.
            binding.txtCostoFusion.setText(numberFormat.format(generalCost))
            cost = gain / 100 * generalCost + generalCost
            binding.txtTotalRecetaFusion.setText(numberFormat.format(cost))
            val differenceProfit = cost - generalCost
            binding.txtDiferenciaGananciaFusion.setText(numberFormat.format(differenceProfit))
            val costPortion = cost / slice
            binding.txtPrecioPorcionFusion.setText(numberFormat.format(costPortion))
        } else {
            // Even without recipe rows the ingredient rows below are still listed, and then the
            // totals come only from the ingredient block.
            Toast.makeText(
                this,
                "No tienes recetas en esta fusion, recomendamos usar la receta y no recetas fusion",
                Toast.LENGTH_SHORT
            ).show()
        }
        consultaFusion.close()
        val dtb = database.readableDatabase
        val detalleFusion =
            dtb.rawQuery(
                "select id_ingrediente,cantidad from receta_fusion_det_ingre where id_receta_fusion=?",
                arrayOf(recipeId)
            )
        if (detalleFusion.moveToFirst()) {
            unidadIngrediente = ""
            // A missing ingredient costs nothing
            var ingredienteFusionCost = 0.0
            do {
                var ingredientesFusion = detalleFusion.getString(0)
                // The stored cantidad is the quantity; the row cost is quantity times
                // precio_fraccionado, so 0.25 at 12 gives 3.00.
                var fraccionIngrediente = detalleFusion.getDouble(1)
                var cantidadIngrediente: Double
                val readableDatabase = database.readableDatabase
                val cursorIngredienteFusion = readableDatabase.rawQuery(
                    "select precio,nombre_ingrediente,precio_fraccionado,unidad from ingredientes where id_ingrediente=?",
                    arrayOf(ingredientesFusion)
                )
                if (cursorIngredienteFusion.moveToFirst()) {
                    // Name and unit, unlike the price, are carried over from the previous row
                    // when an ingredient is missing.
                    Recetas = cursorIngredienteFusion.getString(1)
                    cursorIngredienteFusion.getDouble(0)
                    ingredienteFusionCost = cursorIngredienteFusion.getDouble(2)
                    unidadIngrediente = cursorIngredienteFusion.getString(3)
                } else {
                    ingredienteFusionCost = 0.0
                }
                cantidadIngrediente = fraccionIngrediente * ingredienteFusionCost
                generalCost += cantidadIngrediente
                // The quantity column shows the raw Double followed by the unit, unformatted, and
                // the type "ingrediente" travels with the row to onDetalleClick.
                detallesFusion.add(
                    DetalleFusionItem(
                        ingredientesFusion,
                        Recetas,
                        numberFormat.format(cantidadIngrediente),
                        "${fraccionIngrediente} $unidadIngrediente",
                        numberFormat.format(ingredienteFusionCost),
                        "ingrediente"
                    )
                )
                cursorIngredienteFusion.close()
            } while (detalleFusion.moveToNext())
            binding.txtCostoFusion.setText(numberFormat.format(generalCost))
            cost = gain / 100 * generalCost + generalCost
            binding.txtTotalRecetaFusion.setText(numberFormat.format(cost))
            val differenceProfit = cost - generalCost
            binding.txtDiferenciaGananciaFusion.setText(numberFormat.format(differenceProfit))
            val costPortion = cost / slice
            binding.txtPrecioPorcionFusion.setText(numberFormat.format(costPortion))
        }
        detalleFusion.close()
        datab.close()
        // A new adapter is built on every call with this activity as its click listener, replacing
        // the previous one.
        val adapter = FusionDetailAdapter(detallesFusion, this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * A tapped row is never deleted directly; the confirmation dialog hands the row's type, the
     * fusion id and the row's own id to DeleteIngredienteListener.
     */
    override fun onDetalleClick(detalle: DetalleFusionItem) {
        val idReceta = recipeId
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Atencion")
        builder.setMessage("Estas seguro de ELIMINAR este receta? " + detalle.nombre)
        // detalle.idReceta carries the recipe id for "receta" rows and the ingredient id for
        // "ingrediente" rows, because loadFusionItems puts either one in the first field.
        builder.setPositiveButton(
            android.R.string.yes,
            DeleteIngredienteListener(this, detalle.tipo, idReceta, detalle.idReceta)
        )
        builder.setNegativeButton(android.R.string.no, EmptyDialogClickListener())
        builder.show()
    }
}
