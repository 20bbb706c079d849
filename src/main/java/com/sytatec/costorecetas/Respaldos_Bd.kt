/*
 * Restores the receta, ingredientes, receta_fusion and factura tables, either from a
 * semicolon-separated file the user picks or from rows a server returns, and reports how many rows
 * the server holds. onCreate reads the login, premium and database-version flags from shared
 * preferences, sets up ads, shows the login state and wires the buttons. The file restore starts
 * from a document picker, and its result arrives in onActivityResult, which empties the eight
 * tables and inserts rows section by section. Server reads go through the blocking fetchUrl, run
 * either in an IO coroutine or in an AsyncTask background step, with parsing and view updates on
 * the main thread. dbVersion must be loaded in onCreate before any DatabaseHelper is built,
 * because every helper here takes it.
 */
package com.sytatec.costorecetas

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listeners.DatabaseHelper
import app.listeners.MultiClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedClickListener
import com.applovin.impl.mediation.debugger.ui.a.SharedActionListener
import databinding.ActivityRespaldosBdBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

class Respaldos_Bd : AppCompatActivity() {

    /**
     * View binding for the screen's layout; it is set in onCreate, so nothing, including the
     * AsyncTask callbacks, may touch it before onCreate inflates it.
     */
    private lateinit var binding: ActivityRespaldosBdBinding

    /**
     * Holds the interstitial once the load callback in onCreate succeeds; it is reset to null when
     * loading fails or the ad is dismissed, so a shown ad is not reused.
     */
    @JvmField var mInterstitialAd: InterstitialAd? = null
    /**
     * Filled by the backup click handler in onCreate with one semicolon-joined string per database
     * row; all six lists are cleared at the start of each run, so they hold only the latest read.
     */
    private val recipeList = ArrayList<Any>()
    private val recipeDetailList = ArrayList<Any>()
    private val ingredientList = ArrayList<Any>()
    private val fusionList = ArrayList<Any>()
    private val invoiceList = ArrayList<Any>()
    private val invoiceDetailList = ArrayList<Any>()

    /**
     * Gates the file-restore dialog, which shows only while this holds "ninguna", its starting
     * value; send also shows it in its toast.
     */
    private var estado = "ninguna"
    /**
     * Request code for the storage permission request in onCreate; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    private val CODIGO_PERMISOS_FILE = 1
    /**
     * Restore section state: tablaactual is set by each header line, and tablaanterior names the
     * table that data lines are inserted into. As fields, both keep their values from one restore
     * to the next.
     */
    private var tablaanterior = ""
    private var tablaactual = ""

    /**
     * Schema version read from shared preferences in onCreate, with 5 as the default, and handed
     * to every DatabaseHelper built in this class.
     */
    @JvmField var dbVersion = 0

    /**
     * Prefix to which a script name and query string are appended, as in the record check started
     * from onCreate.
     */
    @JvmField val urlbase = "https://backups.example/costorecetas/app/"
    /**
     * Read from preferences only when the user is logged in; it is sent as the id_usuario query
     * parameter of the record check.
     */
    @JvmField var id_usuario: String = ""
    /**
     * "No" unless preferences store another value; the cloud restore button needs exactly "Si".
     */
    @JvmField var logeado: String = ""
    /**
     * Ads are handled only when this equals "No", and the cloud check and restore only when it
     * equals "Si", so any other value gets neither.
     */
    private var premium: String = "No"
    @JvmField var emailusuario: String = ""

    companion object {
        /**
         * Index of the first field in a split line or results array.
         */
        internal const val ZERO = 0
    }
    @Throws(IOException::class)
    private fun fetchUrl(urlstring: String): String {
        val url = URL(urlstring)
        val urlconn = url.openConnection() as HttpURLConnection
        urlconn.connect()
        val iss = urlconn.inputStream
        val inputStream2 = BufferedReader(InputStreamReader(iss))
        var lineActual = inputStream2.readLine()
        var datos = ""
        while (lineActual != null) {
            datos += lineActual
            lineActual = inputStream2.readLine()
        }
        iss.close()
        return datos
    }
    /**
     * Moves the blocking fetchUrl onto the IO dispatcher and resumes the caller with the body; an
     * IOException from fetchUrl reaches the caller.
     */
    private suspend fun fetchCloudData(url: String): String{
        return withContext(Dispatchers.IO) {
            fetchUrl(url)
        }
    }
    /**
     * Starts a timer of tiempo seconds that ticks once per second: tiempo 5 gives 5000 ms in
     * total. onTick turns the remaining milliseconds into whole seconds, so 3400 ms left gives 3.
     */
    private fun startCountdown(tiempo: Long){
        val countdown = object : CountDownTimer(tiempo*1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
            }

            override fun onFinish() {

            }
        }
        countdown.start()

    }
    /**
     * Shows the network state in txtinforespaldo, then, when a network is connected, fetches
     * urldest in a lifecycleScope coroutine and puts the body in the same view. The coroutine is
     * tied to the activity and is cancelled when the activity is destroyed; the view is set on the
     * main thread after fetchCloudData returns.
     */
    private fun send(urldest: String){
        Toast.makeText(this, "Enviando... $estado", Toast.LENGTH_SHORT).show()
        val myInfoTxt: TextView = binding.txtinforespaldo
        myInfoTxt.text = ""
        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        // Any connected network type counts here, not only Wi-Fi; typeName below shows which one
        // it is.
        val isWifiConn = networkInfo?.isConnected ?: false
        if (networkInfo != null && isWifiConn) {
            myInfoTxt.text = "Conectado a: " + networkInfo.typeName
            myInfoTxt.setBackgroundColor(0xff7ccc26.toInt())
        } else {
            myInfoTxt.text = "No Connectado"
            myInfoTxt.setBackgroundColor(Color.RED)
        }
        if (isWifiConn) {
            lifecycleScope.launch {
                val datos = fetchCloudData(urldest)
                myInfoTxt.text = datos
            }
        } else {
            Toast.makeText(this, "No Connectado a la red!", Toast.LENGTH_SHORT).show()
        }

    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            data?.data
            val bd = DatabaseHelper(this, dbVersion)
            val db = bd.writableDatabase
            // All eight tables are emptied before the file is opened, so the tables end up holding
            // the file's rows rather than a merge with the current data.
            db.delete("receta_enc", null, null)
            db.delete("receta_det", null, null)
            db.delete("ingredientes", null, null)

            db.delete("receta_fusion_enc", null, null)
            db.delete("receta_fusion_det", null, null)
            db.delete("factura_enc", null, null)
            db.delete("factura_det", null, null)
            db.delete("receta_fusion_det_ingre", null, null)

            val uri = data?.data
            if (uri != null) {
                // openInputStream reads the document through the content resolver, so the provider
                // of the picked document supplies the bytes.
                val fixedUri: InputStream? = contentResolver.openInputStream(uri)
                if (fixedUri != null) {
                    val inputStream2 = BufferedReader(InputStreamReader(fixedUri))
                    var lineaActual = inputStream2.readLine()
                    while (lineaActual != null) {
                        // A helper and a writable handle are created for each line, and every
                        // insert below goes through db2.
                        val bd2 = DatabaseHelper(this, dbVersion)
                        val db2 = bd2.writableDatabase
                        // Kotlin's split keeps empty fields, so "3;;10" gives ["3","","10"] and
                        // "3;Pan;" gives ["3","Pan",""]; an empty line gives one empty field,
                        // which matches no header and fails the column reads below.
                        val valores = lineaActual.split(";".toRegex()).toTypedArray()
                        Log.d("BuscarError", lineaActual.toString())
                        // Una línea cuya primera columna es el nombre de una tabla marca el inicio de sus registros
                        if (valores[ZERO] == "receta_enc"){
                            tablaactual = "receta_enc"
                        }
                        if (valores[ZERO] == "receta_det"){
                            tablaactual = "receta_det"
                        }
                        if (valores[ZERO] == "ingredientes"){
                            tablaactual = "ingredientes"
                        }
                        if (valores[ZERO] == "receta_fusion_enc"){
                            tablaactual = "receta_fusion_enc"
                        }
                        if (valores[ZERO] == "receta_fusion_det"){
                            tablaactual = "receta_fusion_det"
                        }
                        if (valores[ZERO] == "factura_enc"){
                            tablaactual = "factura_enc"
                        }
                        if (valores[ZERO] == "factura_det"){
                            tablaactual = "factura_det"
                        }
                        if (valores[ZERO] == "receta_fusion_det_ingre"){
                            tablaactual = "receta_fusion_det_ingre"
                        }
                        // tablaanterior follows a header only when the section changes. Trace: the
                        // line "receta_enc" sets tablaactual, which differs from the old value, so
                        // tablaanterior becomes "receta_enc"; the line "3;Pan;10;30;8;2.5;0"
                        // matches no header, both values stay equal, and the row goes to
                        // receta_enc.
                        if (tablaanterior != tablaactual){
                            tablaanterior = valores[ZERO]
                        }
                        // A row that fails, such as a blank or short line, is logged and
                        // skipped, so the rest of the file is still restored.
                        try {
                            // Only the section named by tablaanterior is written; in a fresh
                            // activity, lines before the first header match no branch and are
                            // skipped.
                            if (tablaanterior == "receta_enc"){
                                try {
                                    // Header lines also reach their own table's branch, and this
                                    // check keeps them from being inserted as rows.
                                    if (valores[ZERO] != "receta_enc") {
                                        // Fields follow the backup row order
                                        // id;nombre;total;ganancia;porciones;costo;stock, and the
                                        // first six must be present or the indexing throws into
                                        // the catch below.
                                        val registros: ContentValues = ContentValues().apply {
                                            Log.d("RestoreDebug", valores[0])
                                            put("id_receta", valores[0])
                                            Log.d("RestoreDebug", valores[1])
                                            put("nombre_receta", valores[1])
                                            put("total", valores[2])
                                            put("ganancia", valores[3])
                                            put("porciones", valores[4])
                                            Log.d("RestoreDebug", valores[5])
                                            put("costo", valores[5])

                                            // stock is the optional seventh field: a six-field row
                                            // such as "3;Pan;10;30;8;2.5" throws on valores[6] and
                                            // gets stock 0.
                                            try {
                                                put("stock", valores[6])
                                            }catch (e: Exception){
                                                put("stock", 0)
                                            }
                                        }

                                        // insert returns -1 instead of throwing when the database
                                        // rejects a row, so such a row is never logged by the
                                        // catch.
                                        val resultado = db2!!.insert("receta_enc", null, registros)
                                    }
                                }catch (e: Exception){
                                    // This inner catch handles receta_enc rows; the outer catch
                                    // covers the other sections.
                                    Log.d("RestoreDebugTry", e.toString())
                                }
                            }else if (tablaanterior == "receta_det"){
                                // A receta_det row needs at least four fields; a shorter row is
                                // skipped by the catch around these branches.
                                if (valores[ZERO] != "receta_det") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_ingrediente_det", valores[0])
                                        put("id_receta", valores[1])
                                        put("id_ingrediente", valores[2])
                                        put("cantidad", valores[3])

                                    }
                                    val resultado = db2!!.insert("receta_det", null, registros)
                                }
                            }else if (tablaanterior == "ingredientes"){
                                // Row order
                                // id;nombre;cantidad;unidad;precio;precio_fraccionado;stock: six
                                // fields are required, and stock falls back to 0 as it does for
                                // receta_enc.
                                if (valores[ZERO] != "ingredientes") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_ingrediente", valores[0])
                                        put("nombre_ingrediente", valores[1])
                                        put("cantidad", valores[2])
                                        put("unidad", valores[3])
                                        put("precio", valores[4])
                                        put("precio_fraccionado", valores[5])

                                        try {
                                            put("stock", valores[6])
                                        }catch (e: Exception){
                                            put("stock", 0)
                                        }
                                    }
                                    val resultado = db2!!.insert("ingredientes", null, registros)
                                }
                            }else if (tablaanterior == "receta_fusion_enc"){
                                // Only id, nombre and ganancia are required: "2;Combo;25" stores
                                // porciones 1 and stock 0, because each missing field throws into
                                // its own catch.
                                if (valores[ZERO] != "receta_fusion_enc") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_receta_fusion", valores[0])
                                        put("nombre", valores[1])
                                        put("ganancia", valores[2])

                                        try {
                                            put("porciones", valores[3])
                                        }catch (e: Exception){
                                            put("porciones", 1)
                                        }

                                        try {
                                            put("stock", valores[4])
                                        }catch (e: Exception){
                                            put("stock", 0)
                                        }
                                    }
                                    db2!!.insert("receta_fusion_enc", null, registros)
                                }
                            }else if (tablaanterior == "receta_fusion_det"){
                                // Four fields in the order id;id_receta_fusion;id_receta;cantidad,
                                // the same order the backup handler writes for this table.
                                if (valores[ZERO] != "receta_fusion_det") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_receta_det", valores[0])
                                        put("id_receta_fusion", valores[1])
                                        put("id_receta", valores[2])
                                        put("cantidad", valores[3])

                                    }
                                    db2!!.insert("receta_fusion_det", null, registros)
                                }
                            }else if (tablaanterior == "factura_enc"){
                                // Six required fields with no defaults:
                                // id;nombre_cliente;iva;total;fecha;subtotal.
                                if (valores[ZERO] != "factura_enc") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_factura", valores[0])
                                        put("nombre_cliente", valores[1])
                                        put("iva", valores[2])
                                        put("total", valores[3])
                                        put("fecha", valores[4])
                                        put("subtotal", valores[5])
                                    }
                                    db2!!.insert("factura_enc", null, registros)
                                }
                            }else if (tablaanterior == "factura_det"){
                                // Needs all eight fields: a seven-field row throws at valores[7],
                                // and the whole row is skipped by the outer catch.
                                if (valores[ZERO] != "factura_det") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_factura_det", valores[0])
                                        put("id_factura", valores[1])
                                        put("id_receta", valores[2])
                                        put("nombre_receta", valores[3])
                                        put("cantidad", valores[4])
                                        put("total_item", valores[5])
                                        put("tipo_receta", valores[6])
                                        put("precio", valores[7])
                                    }
                                    db2!!.insert("factura_det", null, registros)
                                }
                            }else if (tablaanterior == "receta_fusion_det_ingre"){
                                // Four fields in the order
                                // id;id_receta_fusion;id_ingrediente;cantidad.
                                if (valores[ZERO] != "receta_fusion_det_ingre") {
                                    val registros: ContentValues = ContentValues().apply {
                                        put("id_ingrediente_det", valores[0])
                                        put("id_receta_fusion", valores[1])
                                        put("id_ingrediente", valores[2])
                                        put("cantidad", valores[3])

                                    }
                                    db2!!.insert("receta_fusion_det_ingre", null, registros)
                                }
                            }
                        } catch (e: Exception) {
                            Log.d("RestoreDebugTry", e.toString())
                        }

                        // The next line is read at the end of the loop, outside the try, so a
                        // failed row does not stop the loop.
                        lineaActual = inputStream2.readLine()
                    }
                }
            }

            // The toast appears after the loop however many rows were skipped, and also when no
            // uri or stream was available.
            Toast.makeText(this, "Restauracion a Finalizado", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only logs when the storage permission is granted; a denial is not acted on here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CODIGO_PERMISOS_FILE) {
            // grantResults can be empty when the permission request is interrupted, so its size is
            // checked before index 0 is read.
            if (grantResults.isNotEmpty() && grantResults[ZERO] == PackageManager.PERMISSION_GRANTED) {
                Log.d("", "Se aceptaron permisos!")
            }
        }
    }
    /**
     * Loads the saved flags, sets up ads, shows the login state, starts the cloud record check for
     * logged-in premium users, asks for storage permission and wires the buttons. The preference
     * reads come first because the handlers wired later read dbVersion, premium and logeado.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRespaldosBdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // All flags come from the private "Preferencias" file.
        val sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE )
        premium = sp.getString("premium", "No").toString()
        // Every DatabaseHelper in this class is built with this value, so it is set before any
        // button can be pressed.
        dbVersion = sp.getInt("versionDb", 5)
        logeado = sp.getString("logeado", "No").toString()
        emailusuario = sp.getString("email", "").toString()
        sp.getInt("vecespordia", 0)

        // The banner always gets a request; for premium users it is only hidden.
        val adRequest = AdRequest.Builder().build()
        val adView = binding.adView
        adView.loadAd(adRequest)
        if (premium == "No"){
            // Loading is asynchronous: mInterstitialAd is set only when onAdLoaded fires later.
            InterstitialAd.load(this,
                "ca-app-pub-0000000000000000/0000000000", adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd = null
                    }
                })

            mInterstitialAd?.setFullScreenContentCallback(object: FullScreenContentCallback(){
                override fun onAdDismissedFullScreenContent() {
                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {

                }

            })
        }else{
            adView.visibility = View.GONE
        }
        // Any value other than "No" counts as logged in here, while the cloud restore button
        // requires "Si".
        if (logeado == "No"){
            binding.txtEmailLogeado.text = "No ha iniciado sesion"
            binding.btnCerrarSesion.text = "Iniciar sesion"
        }else{
            val miEmail = sp.getString("email", "").toString()
            binding.txtEmailLogeado.text = miEmail
            id_usuario = sp.getString("id_usuario", "").toString()
            try {
                // premium is read again from the same preferences; the check runs only for "Si",
                // so a logged-in user without premium sees no record counts.
                val sp = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
                premium = sp.getString("premium", "No").toString()
                if (premium == "Si") {
                    // The request carries the user id as a query parameter: with id 42 the URL is
                    // urlbase + "chequeoregistros.php?id_usuario=42", and the task's summary lands
                    // in txtRegistros.
                    CheckCloudTask().execute(
                        urlbase + "chequeoregistros.php?" + "id_usuario=" + id_usuario
                    )
                }

            }catch (e: Exception){

            }
        }

        // WRITE_EXTERNAL_STORAGE is requested only when it is not yet granted, and the answer goes
        // to onRequestPermissionsResult with CODIGO_PERMISOS_FILE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), CODIGO_PERMISOS_FILE)
        } else {
            Log.d("", "Se tienen permisos WRITE_EXTERNAL_STORAGE!")
        }

        // Reads each table and turns every row into one semicolon-joined string in the matching
        // list, in the field order that the file restore parses.
        binding.btnRespaldar.setOnClickListener {
            val bd = DatabaseHelper(this, dbVersion)
            val db = bd.writableDatabase
            recipeList.clear()
            recipeDetailList.clear()
            ingredientList.clear()

            fusionList.clear()
            invoiceList.clear()
            invoiceDetailList.clear()

            // Queries run on Dispatchers.IO, and each progress label update switches to Main
            // because views may only be touched on the main thread. The scope is not tied to the
            // activity, so the work goes on after the screen closes.
            CoroutineScope(Dispatchers.IO).launch {
                val cursorRecetas = db!!.rawQuery("select * from receta_enc", null)

                // moveToNext returns false after the last row, so an empty table adds nothing to
                // its list.
                while (cursorRecetas.moveToNext()) {
                    val _id = cursorRecetas.getString(0)
                    val _nombre = cursorRecetas.getString(1)
                    // Columns are read by position: costo is column 6 and stock is column 7, and
                    // both are moved to the end of the row to match the restore order.
                    val _costo = cursorRecetas.getString(6)
                    val _total = cursorRecetas.getString(2)
                    val _ganancia = cursorRecetas.getString(3)
                    val _porciones = cursorRecetas.getString(4)
                    val _stock = cursorRecetas.getString(7)
                    // Rows take the restore's format: id 3, nombre Pan, total 10, ganancia 30,
                    // porciones 8, costo 2.5 and stock 0 give "3;Pan;10;30;8;2.5;0".
                    recipeList.add(_id.toString() + ";" + _nombre.toString() + ";" + _total + ";" + _ganancia + ";" + _porciones + ";" + _costo.toString() + ";" + _stock)
                }
                withContext(Dispatchers.Main){
                    binding.txtinforespaldo.text = "recetas..."
                }

                // Rows become id;id_receta;id_ingrediente;cantidad, the four fields the receta_det
                // restore reads.
                val cursorRecetaDetalle = db!!.rawQuery("select * from receta_det", null)
                while (cursorRecetaDetalle.moveToNext()) {
                    val _id = cursorRecetaDetalle.getString(0)
                    val _id_receta = cursorRecetaDetalle.getString(1)
                    val _id_ingrediente = cursorRecetaDetalle.getString(2)
                    val _cantidad = cursorRecetaDetalle.getString(3)
                    recipeDetailList.add(_id.toString() + ";" + _id_receta + ";" + _id_ingrediente + ";" + _cantidad)
                }

                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "recetas_detalles..."
                }

                // Columns 0 to 6 are kept in table order, which is the order the ingredientes
                // restore expects.
                val cursorIngredientes = db!!.rawQuery("select * from ingredientes", null)
                while (cursorIngredientes.moveToNext()) {
                    val _id = cursorIngredientes.getString(0)
                    val _nombre = cursorIngredientes.getString(1)
                    val _cantidad = cursorIngredientes.getString(2)
                    val _unidad = cursorIngredientes.getString(3)
                    val _precio = cursorIngredientes.getString(4)
                    val _preciofraccionado = cursorIngredientes.getString(5)
                    val _stock = cursorIngredientes.getString(6)
                    ingredientList.add(_id.toString() + ";" + _nombre.toString() + ";" + _cantidad.toString() + ";" + _unidad + ";" + _precio + ";" + _preciofraccionado + ";" + _stock)
                }



                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "ingredientes..."
                }
                // Five columns, matching the receta_fusion_enc restore:
                // id;nombre;ganancia;porciones;stock.
                val cursorFusion = db!!.rawQuery("select * from receta_fusion_enc", null)
                while (cursorFusion.moveToNext()) {
                    val _id = cursorFusion.getString(0)
                    val _nombre = cursorFusion.getString(1)
                    val _ganancia = cursorFusion.getString(2)
                    val _porciones = cursorFusion.getString(3)
                    val _stock = cursorFusion.getString(4)

                    fusionList.add(_id.toString() + ";" + _nombre.toString() + ";" + _ganancia.toString() + ";" + _porciones + ";" + _stock)
                }

                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "fusion_enc..."
                }

                // Six columns in table order, matching the six fields the factura_enc restore
                // requires.
                val cursorFacturas = db!!.rawQuery("select * from factura_enc", null)
                while (cursorFacturas.moveToNext()) {
                    val _id = cursorFacturas.getString(0)
                    val _nombre = cursorFacturas.getString(1)
                    val _iva = cursorFacturas.getString(2)
                    val _total = cursorFacturas.getString(3)
                    val _fecha = cursorFacturas.getString(4)
                    val _subtotal = cursorFacturas.getString(5)


                    invoiceList.add(_id.toString() + ";" + _nombre.toString() + ";" + _iva.toString() + ";" + _total + ";" + _fecha + ";" + _subtotal)
                }

                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "factura_enc..."
                }


                // receta_fusion_det rows are added to invoiceDetailList, four fields each:
                // id;id_receta_fusion;id_receta;cantidad.
                val cursorRecetaFusionDetalle =
                    db!!.rawQuery("select * from receta_fusion_det", null)
                while (cursorRecetaFusionDetalle.moveToNext()) {
                    val _id = cursorRecetaFusionDetalle.getString(0)
                    val _id_receta_fusion = cursorRecetaFusionDetalle.getString(1)
                    val _id_receta = cursorRecetaFusionDetalle.getString(2)
                    invoiceDetailList.add(_id.toString() + ";" + _id_receta_fusion + ";" + _id_receta + ";" + cursorRecetaFusionDetalle.getString(3))
                }
                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "receta_fusion_det..."
                }

                withContext(Dispatchers.Main) {
                    binding.txtinforespaldo.text = "Finalizado"
                }
            }
        }


        // This handler starts the file restore: after the user confirms the warning, a document
        // picker opens with request code 111, which onActivityResult handles.
        binding.btnRespaldaNube.setOnClickListener {
            if (estado == "ninguna") {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Atencion!")
                builder.setMessage("Esto eliminara todos tus datos y tus facturas por completo, \nDeseas Continuar?")
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                builder.setCancelable(true)
                builder.setPositiveButton(
                    "SI"
                ) { _, _ ->

                        try {
                            val intent: Intent =
                                Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*")
                            startActivityForResult(
                                Intent.createChooser(intent, "Select a file"),
                                111
                            )

                    }catch (e: Exception){
                        Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
                    }
                }
                // Cancelling leaves the tables untouched, since deletion happens only in
                // onActivityResult.
                builder.setNegativeButton("CANCELAR") { _, _ ->
                    Toast.makeText(this, "No Restaurado", Toast.LENGTH_SHORT).show()
                }
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()


            }
        }

        // Requires logeado and premium to both be "Si" and a connected network of any type, even
        // though the toast mentions Wi-Fi; the click then goes to a SharedActionListener built
        // with this activity and the code 6.
        binding.btnRestaurarNube.setOnClickListener {
            val systemService = getSystemService(ConnectivityManager::class.java) as ConnectivityManager
            val networkInfo = systemService.activeNetworkInfo
            val isWifiConn = networkInfo?.isConnected ?: false
            if (logeado == "Si" && premium == "Si"){
                if (isWifiConn) {
                    SharedActionListener(this, 6).onClick(it)
                }else{
                    Toast.makeText(this, "Parece que no estas conectado a la red WIFI.", Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this, "Parece que no has iniciado sesion, es necesario iniciar con tu cuenta\ny pon tener una cuenta PREMIUM.", Toast.LENGTH_SHORT).show()
            }

        }



        // FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP brings back an existing Login in the task and
        // closes the activities above it instead of stacking a new one.
        binding.btnCerrarSesion.setOnClickListener { val intent = Intent(this, Login::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent) }
        // The file backup (MultiClickListener kind 3) and the login/logout (SharedClickListener) replace the lambdas
        // above: the first only reads the tables into lists nothing writes out, the second never
        // logs out.
        binding.btnRespaldar.setOnClickListener(MultiClickListener(this, 3))
        binding.btnCerrarSesion.setOnClickListener(SharedClickListener(this, 4))
        // btnRestaurar only closes this screen.
        binding.btnRestaurar.setOnClickListener {
            finish()
        }
    }

    /**
     * Fetches the user's per-table record counts and writes a summary to txtRegistros.
     * doInBackground runs fetchUrl on a background thread, and onPostExecute runs on the main
     * thread, where the views can be changed.
     */
    inner class CheckCloudTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg urls: String): String {
            var datos = ""
            // An IOException turns into a fixed message; that text is not JSON, so onPostExecute
            // fails to parse it and leaves txtRegistros unchanged.
            datos = try {
                fetchUrl(
                    urls[0]
                )
            } catch (e: IOException) {
                "No se puede recuperar la página web. La URL puede no ser válida."
            }

            return datos
        }

        override fun onPostExecute(s: String?) {
            // toString turns a null result into the text "null", which then fails JSON parsing as
            // well.
            val resultado = s.toString()
            val cnt = binding.txtRegistros
            val ctx: Context = applicationContext!!
            Toast.makeText(ctx, "Chequeando tus Datos...", Toast.LENGTH_SHORT).show()
            var tablaantes = "inicio"
            val bd = DatabaseHelper(this@Respaldos_Bd,dbVersion)
            val db = bd.writableDatabase
            // The summary grows as entries are read and is written to the view after each table is
            // added. Example: receta_enc ok 12 followed by ingredientes ok 40 gives
            // "...siguientes:  Recetas guardadas: 12,  Ingredientes guardados: 40, ".
            var data = "Tus Datos guardados en la nube son los siguientes: "
            try {
                // Expects an object whose "resultado" array holds entries with tabla, status and
                // registros; a missing key throws JSONException, which stops the loop and is only
                // printed.
                val jsonArray = JSONObject(resultado).getJSONArray("resultado")
                val size =jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject2 = jsonArray.getJSONObject(i)
                    val tabla = jsonObject2.getString("tabla")
                    // This local estado shadows the activity field of the same name.
                    val estado = jsonObject2.getString("status")
                    val registros = jsonObject2.getString("registros")

                    // Only the first entry of each run of equal tabla values is used, and it
                    // counts only when its status is "ok"; receta_det, receta_fusion_det and
                    // factura_det add nothing to the text.
                    if (tabla != tablaantes) {
                        if (estado == "ok") {
                            if (tabla == "receta_enc") {
                                data += " Recetas guardadas: $registros, "
                                cnt.text = data
                            } else if (tabla == "receta_det") {
                                // Los detalles de recetas no se muestran
                            } else if (tabla == "ingredientes") {
                                data += " Ingredientes guardados: $registros, "
                                cnt.text = data
                            } else if (tabla == "receta_fusion_enc") {
                                data += " Fusion guardadas: $registros, "
                                cnt.text = data
                            } else if (tabla == "factura_enc") {
                                data += " Facturas guardadas: $registros, "
                                cnt.text = data
                            }
                        }
                        tablaantes = tabla
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Downloads the user's rows and replaces the local tables with them. The background step is
     * the same as in CheckCloudTask; onPostExecute, on the main thread, walks the "resultado"
     * array, clearing a table when its run of entries begins and inserting each entry whose status
     * is "ok".
     */
    inner class RestoreCloudTask : AsyncTask<String, Void, String>() {
        override fun doInBackground(vararg urls: String): String {
            var datos = ""
            datos = try {
                fetchUrl(
                    urls[0]
                )
            } catch (e: IOException) {
                "No se puede recuperar la página web. La URL puede no ser válida."
            }

            return datos
        }

        override fun onPostExecute(s: String?) {
            val resultado = s.toString()
            val ctx: Context = applicationContext!!
            Toast.makeText(ctx, "Descargando Datos...", Toast.LENGTH_SHORT).show()
            // Starting from "inicio" makes the first entry always count as a new table.
            var tablaantes = "inicio"
            val bd = DatabaseHelper(this@Respaldos_Bd,dbVersion)
            val db = bd.writableDatabase
            try {
                val jsonArray = JSONObject(resultado).getJSONArray("resultado")
                val size = jsonArray.length()
                for (i in 0 until size) {
                    val jsonObject2 = jsonArray.getJSONObject(i)
                    val tabla = jsonObject2.getString("tabla")
                    val estado = jsonObject2.getString("status")

                    // Al empezar una tabla nueva se vacía su contenido local
                    if (tabla != tablaantes) {
                        // A table is cleared only when the first entry of its run has status "ok";
                        // if that entry is not ok, later ok entries of the run are added to the
                        // existing rows. Runs are compared with the previous entry only, so a
                        // table that appears in two separate runs is cleared twice and keeps only
                        // the second run.
                        if (estado == "ok") {
                            if (tabla == "receta_enc") {
                                val borrado = db.delete("receta_enc", null, null)
                            } else if (tabla == "receta_det") {
                                val borrado = db.delete("receta_det", null, null)
                            } else if (tabla == "ingredientes") {
                                val borrado = db.delete("ingredientes", null, null)
                            } else if (tabla == "receta_fusion_enc") {
                                val borrado = db.delete("receta_fusion_enc", null, null)
                            } else if (tabla == "factura_enc") {
                                val borrado = db.delete("factura_enc", null, null)
                            } else if (tabla == "factura_det") {
                                val borrado = db.delete("factura_det", null, null)
                            } else if (tabla == "receta_fusion_det") {
                                val borrado = db.delete("receta_fusion_det", null, null)
                            } else if (tabla == "receta_fusion_det_ingre") {
                                val borrado = db.delete("receta_fusion_det_ingre", null, null)
                            }
                        }
                        tablaantes = tabla
                    }

                    // Entries whose status is not "ok" are skipped, and each ok entry becomes one
                    // row.
                    if (estado == "ok") {
                        if (tabla == "receta_enc") {
                            val id_receta = jsonObject2.getString("id_receta")
                            val nombre_receta = jsonObject2.getString("nombre_receta")
                            val ganancia = jsonObject2.getString("ganancia")
                            val porciones = jsonObject2.getString("porciones")
                            // Each "<br>" in costo becomes a CRLF line break, so "a<br>b" is
                            // stored as "a\r\nb".
                            var costo = jsonObject2.getString("costo")
                            costo = costo.replace("<br>", "\r\n")
                            val urlfoto = jsonObject2.getString("urlfoto")
                            val stock = jsonObject2.getString("stock")

                            // This path stores urlfoto and no total column, unlike the file
                            // restore.
                            val registros2: ContentValues = ContentValues().apply {
                                put("id_receta", id_receta)
                                put("nombre_receta", nombre_receta)
                                put("ganancia", ganancia)
                                put("porciones", porciones)
                                put("costo", costo)
                                put("urlfoto", urlfoto)
                                put("stock", stock)
                            }

                            // As in the file restore, a rejected row makes insert return -1 rather
                            // than throw.
                            val resultado = db!!.insert("receta_enc", null, registros2)
                        } else if (tabla == "receta_det") {
                            val id_receta_det = jsonObject2.getString("id_ingrediente_det")
                            val id_receta = jsonObject2.getString("id_receta")
                            val id_ingrediente = jsonObject2.getString("id_ingrediente")
                            val cantidad = jsonObject2.getString("cantidad")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_ingrediente_det", id_receta_det)
                                put("id_receta", id_receta)
                                put("id_ingrediente", id_ingrediente)
                                put("cantidad", cantidad)

                            }

                            val resultado = db!!.insert("receta_det", null, registros2)
                        } else if (tabla == "ingredientes") {

                            val id_ingrediente = jsonObject2.getString("id_ingrediente")
                            val nombre_ingrediente = jsonObject2.getString("nombre_ingrediente")
                            val cantidad = jsonObject2.getString("cantidad")
                            val unidad = jsonObject2.getString("unidad")
                            val precio = jsonObject2.getString("precio")
                            val precio_fraccionado = jsonObject2.getString("precio_fraccionado")
                            val stock2 = jsonObject2.getString("stock")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_ingrediente", id_ingrediente)
                                put("nombre_ingrediente", nombre_ingrediente)
                                put("cantidad", cantidad)
                                put("unidad", unidad)
                                put("precio", precio)
                                put("precio_fraccionado", precio_fraccionado)
                                put("stock", stock2)
                            }

                            val resultado = db!!.insert("ingredientes", null, registros2)
                        } else if (tabla == "receta_fusion_enc") {
                            val id_receta_fusion = jsonObject2.getString("id_receta_fusion")
                            val nombre = jsonObject2.getString("nombre")
                            val ganancia = jsonObject2.getString("ganancia")
                            val porciones = jsonObject2.getString("porciones")
                            val stock2 = jsonObject2.getString("stock")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_receta_fusion", id_receta_fusion)
                                put("nombre", nombre)
                                put("ganancia", ganancia)
                                put("porciones", porciones)
                                put("stock", stock2)
                            }

                            val resultado = db!!.insert("receta_fusion_enc", null, registros2)
                        } else if (tabla == "receta_fusion_det") {

                            // No cantidad is read for receta_fusion_det here, while the file
                            // restore stores four fields for this table.
                            val id_receta_det = jsonObject2.getString("id_receta_det")
                            val id_receta_fusion = jsonObject2.getString("id_receta_fusion")
                            val id_receta = jsonObject2.getString("id_receta")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_receta_det", id_receta_det)
                                put("id_receta_fusion", id_receta_fusion)
                                put("id_receta", id_receta)
                            }

                            val resultado = db!!.insert("receta_fusion_det", null, registros2)
                        } else if (tabla == "factura_enc") {
                            val id_factura = jsonObject2.getString("id_factura")
                            val nombre_cliente = jsonObject2.getString("nombre_cliente")
                            val iva = jsonObject2.getString("iva")
                            val total = jsonObject2.getString("total")
                            val fecha = jsonObject2.getString("fecha")
                            val subtotal = jsonObject2.getString("subtotal")
                            // factura_enc here also stores anulada, a field the file format does
                            // not carry.
                            val anulada = jsonObject2.getString("anulada")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_factura", id_factura)
                                put("nombre_cliente", nombre_cliente)
                                put("iva", iva)
                                put("total", total)
                                put("fecha", fecha)
                                put("subtotal", subtotal)
                                put("anulada", anulada)
                            }

                            val resultado = db!!.insert("factura_enc", null, registros2)
                        } else if (tabla == "factura_det") {
                            val id_factura_det = jsonObject2.getString("id_factura_det")
                            val id_factura = jsonObject2.getString("id_factura")
                            val id_receta = jsonObject2.getString("id_receta")
                            val nombre_receta = jsonObject2.getString("nombre_receta")
                            val cantidad = jsonObject2.getString("cantidad")
                            val total_item = jsonObject2.getString("total_item")
                            val tipo_receta = jsonObject2.getString("tipo_receta")
                            val precio = jsonObject2.getString("precio")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_factura_det", id_factura_det)
                                put("id_factura", id_factura)
                                put("id_receta", id_receta)
                                put("nombre_receta", nombre_receta)
                                put("cantidad", cantidad)
                                put("total_item", total_item)
                                put("tipo_receta", tipo_receta)
                                put("precio", precio)
                            }

                            val resultado = db!!.insert("factura_det", null, registros2)
                        } else if (tabla == "receta_fusion_det_ingre") {
                            val id_receta_det = jsonObject2.getString("id_ingrediente_det")
                            val id_receta_fusion = jsonObject2.getString("id_receta_fusion")
                            val id_ingrediente = jsonObject2.getString("id_ingrediente")
                            val cantidad = jsonObject2.getString("cantidad")

                            val registros2: ContentValues = ContentValues().apply {
                                put("id_ingrediente_det", id_receta_det)
                                put("id_receta_fusion", id_receta_fusion)
                                put("id_ingrediente", id_ingrediente)
                                put("cantidad", cantidad)
                            }

                            val resultado = db!!.insert("receta_fusion_det_ingre", null, registros2)
                        }
                    }
                }
            } catch (e: JSONException) {
                // A malformed body, a fetch error message or a missing key ends the walk; tables
                // already cleared and rows already inserted stay as they are, and the user is told
                // to check the connection.
                e.printStackTrace()
                Toast.makeText(this@Respaldos_Bd, "Revisa la conexion a internet", Toast.LENGTH_SHORT).show()
                binding.txtInfoRegistro1.text = "Revisa la conexion a internet"
            }
        }
    }

}
