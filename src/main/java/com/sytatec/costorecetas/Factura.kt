/*
 * Builds a sales invoice from the rows of the temporary table factura_tmp and shows them in a
 * RecyclerView with subtotal, IVA and total. It also shows the next invoice number from
 * factura_enc, serves banner and interstitial ads unless the "premium" preference is set, and asks
 * before deleting a row. onCreate must set binding and dbVersion before loadNextInvoiceNumber and
 * updateTotals run, because both methods read the views and open the database with that version.
 * The IVA and customer fields recompute the totals on each edit and save their text to the
 * "Preferencias" preferences, so the next launch restores it.
 */
package com.sytatec.costorecetas

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listeners.AddRecipeClickListener
import app.listeners.DatabaseHelper
import app.listeners.DeleteFacturaItemListener
import app.listeners.DialogNoopListener
import app.listeners.InvoiceItem
import com.applovin.impl.mediation.debugger.ui.a.SharedClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import formats.CurrencyFormats
import androidx.viewbinding.ViewBindings
import databinding.ActivityFacturaBinding
import java.io.File
import java.util.Locale

class Factura : AppCompatActivity(), InvoiceItemAdapter.InvoiceItemDeleteListener {
    /**
     * Starts at 0 and is replaced in onCreate by the stored "versionDb" value before any
     * DatabaseHelper is opened with it.
     */
    @JvmField var dbVersion = 0
    /**
     * Matched against the code returned to onRequestPermissionsResult.
     */
    private val permissionRequestCode = 1
    lateinit var binding: ActivityFacturaBinding
    /**
     * Set by the load callback, cleared again when loading fails or once the ad has been shown.
     */
    @JvmField var interstitialAd: InterstitialAd? = null
    private var recipeList: MutableList<InvoiceItem> = mutableListOf()
    companion object{
        const val ZERO_VALUE=0
    }

    /**
     * Rebuilds the item list and the three totals from scratch on every call. The labels are reset
     * to 0.00 first, so an empty factura_tmp leaves them at zero.
     */
    @SuppressLint("SetTextI18n")
    fun updateTotals(){
        binding.subtotal.text="0.00"
        binding.txtIva.text="0.00"
        binding.total.text="0.00"
        val formatUS = CurrencyFormats.numberFormat(Locale.US, 5, 2)
        // The layout manager and adapter are replaced on each call rather than updated in place.
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView2)
        recyclerView.layoutManager = LinearLayoutManager(this)

        val patients: ArrayList<InvoiceItem> = ArrayList()


        // A writable database is opened per call and closed at the end, after the cursor.
        val db=DatabaseHelper(this@Factura,dbVersion).writableDatabase
        // The column order fixes the getString indexes below: 0 id, 1 name, 2 price, 3 quantity, 4
        // item total, 5 type.
        val subtotal2=db.rawQuery(""
            +"select id_receta,nombre_receta,precio,cantidad,total_item,tipo_receta from factura_tmp",null)
        if(subtotal2.moveToFirst()){
            var subtotalTems=0.0
            do {
                val recipeId=subtotal2.getString(0).toString()
                val recipeName=subtotal2.getString(1).toString()
                val recipePrice=subtotal2.getString(2).toString()
                val recipeQuantity=subtotal2.getString(3).toString()
                val recipeType=subtotal2.getString(5).toString()
                // Grouping commas are stripped, so "1,250.50" reaches the adapter as "1250.50".
                val recipeTotal=subtotal2.getString(4).replace(",","")+""
                patients.add(InvoiceItem(recipeId, recipeName, recipePrice, recipeQuantity, recipeType, recipeTotal))
                val itemTotalPrice=subtotal2.getString(4).toString().replace(",","").toDouble()
                subtotalTems+=itemTotalPrice
            }while (subtotal2.moveToNext())
            binding.subtotal.text=formatUS.format(subtotalTems)
            // An empty or non-numeric IVA field (e.g. a lone ".") counts as 0 percent. Example:
            // subtotal 100.00 with IVA 12 gives IVA 12.00 and total 112.00.
            val ivaPercent:Double=if (binding.txtPorcIva.text.toString().length<1) 0.0 else binding.txtPorcIva.text.toString().toDoubleOrNull() ?: 0.0
            val ivaAcumulado =subtotalTems*(ivaPercent/100)
            val totalVenta=subtotalTems+ivaAcumulado
            binding.txtIva.text=formatUS.format(ivaAcumulado)
            binding.total.text=formatUS.format(totalVenta)
        }
        subtotal2.close()
        db.close()



        // Passing this as the listener routes row delete requests to onDelete.
        val adapter = InvoiceItemAdapter(patients, this)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()

    }

    /**
     * Opens the PDF at destinationPath in an external viewer through a FileProvider content URI
     * with authority packageName + ".provider". getUriForFile throws if that path is not covered
     * by such a provider.
     */
    fun printPdf(context: Context, destinationPath: String){
        Toast.makeText(context,"Imprimiendo venta",Toast.LENGTH_SHORT).show()
        val file = File(destinationPath)
        val uri = FileProvider.getUriForFile(this,"${this.applicationContext.packageName}.provider",file)
        val printIntent = Intent(Intent.ACTION_VIEW)
        printIntent.setDataAndType(uri, "application/pdf")
        // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets it open the
        // content URI.
        printIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        printIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            context.startActivity(printIntent)
        }catch (e:ActivityNotFoundException){
            Toast.makeText(context, "Debe instalar una app que lea pdf",Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("SetTextI18n")
    fun loadNextInvoiceNumber(){
        try{
            val db=DatabaseHelper(this@Factura,dbVersion).writableDatabase
            // Sorting descending with limit 1 returns the largest id_factura, e.g. ids 1 to 7 give
            // 8 as the next number.
            val nInvoiceCursor=db.rawQuery("select id_factura from factura_enc order by id_factura DESC limit 1",null)

            // Shows the number the next invoice gets: one past the largest existing id_factura, or
            // "1" when factura_enc has no rows.
            binding.txtNumeroRecibo.setText(if (nInvoiceCursor.moveToFirst()) (nInvoiceCursor.getInt(0) + 1).toString() else "1")
            nInvoiceCursor.close()
            db.close()
        }catch (e:Error){}
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        // The layout is inflated by hand and each required view is checked by id before the
        // binding is built.
        val view = layoutInflater.inflate(R.layout.activity_factura, null, false)
        // Looks up a view the layout must contain, failing with its resource name when it is missing
        fun requireChild(id: Int): View = ViewBindings.findChildViewById(view, id)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val btnAddReceta = requireChild(R.id._Btn_Add_Receta) as Button
        val btnGuardar = requireChild(R.id._Btn_Guardar) as Button
        val btnHistorial = requireChild(R.id._Btn_Historial) as Button
        val txtCliente = requireChild(R.id._Txt_Cliente) as TextInputEditText
        val txtIva = requireChild(R.id._Txt_Iva) as TextView
        val txtNumeroRecibo = requireChild(R.id._Txt_Numero_Recibo) as TextView
        val txtPorcIva = requireChild(R.id._Txt_Porc_Iva) as TextInputEditText
        val txtSubtotal = requireChild(R.id._Txt_Subtotal) as TextView
        val txtTotalVenta = requireChild(R.id._Txt_Total_Venta) as TextView
        val adView8 = requireChild(R.id.adView8) as AdView
        // These views are only checked for presence and are not passed to the binding.
        requireChild(R.id.cardView10) as CardView
        requireChild(R.id.cardView8) as CardView
        requireChild(R.id.cardView9) as CardView
        requireChild(R.id.recyclerView2) as RecyclerView
        requireChild(R.id.textInputLayout9) as TextInputLayout
        requireChild(R.id.textView40) as TextView
        requireChild(R.id.textView42) as TextView
        requireChild(R.id.textView44) as TextView
        requireChild(R.id.textView47) as TextView
        val layout = view as ConstraintLayout
        // Must be assigned before anything below touches binding.
        binding=ActivityFacturaBinding(layout, btnAddReceta, btnGuardar, btnHistorial, txtCliente, txtIva,
            txtNumeroRecibo, txtPorcIva, txtSubtotal, txtTotalVenta, adView8)
        setContentView(layout)

        // The !! throws if the activity has no support action bar.
        supportActionBar!!.setTitle("Registro ventas-Costo Recetas")

        val sharedPref= getSharedPreferences("Preferencias", Context.MODE_PRIVATE)

        // The banner is requested before the premium check, then hidden below when premium is set.
        val adRequest=AdRequest.Builder().build()
        binding.adView8.loadAd(adRequest)
        // Any stored value other than "No", or "No" as the default when nothing is stored, decides
        // between loading an interstitial and hiding the banner.
        if(sharedPref.getString("premium", "No").toString()=="No"){
            InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, object : InterstitialAdLoadCallback() {

                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        interstitialAd = null
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                    }
                }
            )
            val fullScreenContentCallback: FullScreenContentCallback =
                object : FullScreenContentCallback() {
                    override fun onAdDismissedFullScreenContent() {
                        // Called when the ad is dismissed.
                    }

                    override fun onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        interstitialAd = null
                    }
                }

            interstitialAd?.setFullScreenContentCallback(fullScreenContentCallback)
        }else{
            binding.adView8.setVisibility(View.GONE)
        }

        // The result of this request is only logged in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode)
        }else{
            Log.d("","Se tienen permisos WRITE_EXTERNAL_STORAGE!")
        }

        // Read here so the two database calls below open the helper with the stored version, 2
        // when none is saved.
        dbVersion=sharedPref.getInt("versionDb", 2)
        val ivaPercent=sharedPref.getString("iva","0")
        val clientName=sharedPref.getString("nombre_cliente","")
        // These setText calls come before the watchers are attached, so restoring the saved values
        // neither re-saves them nor triggers extra recomputes.
        binding.txtPorcIva.setText(ivaPercent)
        binding.customerName.setText(clientName)

        // Fills the invoice number and totals once the views, dbVersion and the IVA percentage are
        // in place.
        loadNextInvoiceNumber()
        updateTotals()

        binding.btnAddReceta.setOnClickListener(AddRecipeClickListener(this, 0))
        binding.btnHistorial.setOnClickListener(SharedClickListener(this, 2))
        binding.btnGuardar.setOnClickListener(SharedActionListener(this, 1))


        binding.txtPorcIva.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Every edit recomputes the totals with the new percentage and saves the raw text
            // under "iva". commit writes synchronously.
            override fun afterTextChanged(s: Editable) {
                try {
                    updateTotals()
                    val editor=getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                    editor.putString("iva", s.toString())
                    editor.commit()
                }
                catch (e: Error) {
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        binding.customerName.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                try {

                    // The totals do not depend on the name, but they are recomputed here too. The
                    // name is saved under "nombre_cliente" and restored on the next onCreate.
                    updateTotals()
                    val editor=getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                    editor.putString("nombre_cliente", s.toString())
                    editor.commit()
                }
                catch (e: Error) {
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // A granted result is only logged, and a denial is not acted on.
            if (requestCode == permissionRequestCode && grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("","Se aceptaron permisos!")
            }
    }

    /**
     * Asks for confirmation before removing a row. The positive button hands the item's recipeId
     * and recipeType to DeleteFacturaItemListener, and the negative button uses
     * DialogNoopListener.
     */
    override fun onDelete(item: InvoiceItem) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Atencion")
        builder.setMessage("Estas seguro de ELIMINAR?: ${item.name}")
        builder.setPositiveButton(android.R.string.yes,
            DeleteFacturaItemListener(this,item.recipeId,item.recipeType)
        )
        builder.setNegativeButton(android.R.string.no, DialogNoopListener(0))
        builder.show()
    }
}
