/*
 * Runs the app's main menu screen and decides whether the user is premium, which controls whether
 * ads are shown. At creation it reads the stored flags, starts billing connections whose
 * asynchronous subscription queries rewrite the "premium" preference and the premium button, and
 * then wires each menu button to its screen or action. When a network is present it fetches a JSON
 * list of promotional banners on a coroutine and shows one in an image view whose click opens the
 * saved link. It also requests the user-consent status, tells the web service the subscription
 * state when the user is logged in, and acknowledges purchases through handlePurchases.
 */
package com.sytatec.costorecetas

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.listeners.ActionClickListener
import app.listeners.AppResultCallback
import app.listeners.MultiClickListener
import app.listeners.NavigationClickListener
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.squareup.picasso.Picasso
import databinding.MainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Main screen of the app: menu buttons, ads, banner and premium status.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Filled asynchronously by the interstitial load callback; it stays null until that load
     * succeeds and is reset to null on failure or dismissal.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Assigned twice in onCreate; after that it holds the second client, so later calls in
     * handlePurchases and onDestroy use that client.
     */
    private var billingClient: BillingClient? = null
    private var consentInformation: ConsentInformation? = null
    private var consentForm: ConsentForm? = null
    /**
     * Target of the promotional banner click; it stays empty until loadBanner succeeds, and the
     * click handler ignores clicks while it is empty.
     */
    private var link = ""
    /**
     * Holds the string "Si" or "No", mirroring the "premium" key in the "Preferencias"
     * preferences; comparisons use exact string equality.
     */
    private var premium = "No"
    /**
     * Prefix that updateSubscription puts before the subscription endpoint path.
     */
    private val baseUrl = "https://app-vendor.example/costorecetas/app/"
    private var userId = ""
    /**
     * Compared with "Si" in updateSubscription; any other value, including the "No" default, stops
     * the server update.
     */
    private var loggedIn = ""
    private var alias = ""

    private lateinit var binding: MainBinding
    private lateinit var adView: AdView
    /**
     * Picasso's shared instance; loadBanner uses it to fetch banner images into the image view.
     */
    private val bindingUtils: Picasso = Picasso.get()

    /**
     * The lint warning is suppressed because super is never called, so Back never finishes this
     * activity.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // Sends the whole task to the background instead of destroying the screen, so the activity
        // and its state survive a Back press.
        moveTaskToBack(true)
    }

    /**
     * Create the main activity.
     */
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        // Everything below runs on the main thread during creation; billing, ad, consent and
        // banner results arrive later through callbacks.
        super.onCreate(savedInstanceState)

        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val mySharedPreferences = getSharedPreferences("Preferencias", MODE_PRIVATE)
        // This stored value, written by the previous run's billing checks, decides whether ads
        // load below, because the new billing queries only answer after onCreate returns.
        premium = mySharedPreferences.getString("premium", "No").toString()
        userId = mySharedPreferences.getString("id_usuario", "").toString()
        try {
            val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
            val editor = preferencias.edit()
            // commit writes synchronously on the main thread; any exception is swallowed so
            // startup continues.
            editor.putInt("versionDb", 12)
            editor.commit()
        } catch (e: Exception) {
        }
        val pre = getSharedPreferences("Preferencias", MODE_PRIVATE)
        pre.getString("email", "")
        // Read here for updateSubscription, which only contacts the server when this equals "Si".
        loggedIn = pre.getString("logeado", "No").toString()
        alias = pre.getString("alias", "").toString()

        // This first client has a purchase listener that does nothing; it only queries
        // subscriptions once and passes successful results to handlePurchases.
        val firstClient = BillingClient.newBuilder(this)
            .setListener(PurchasesUpdatedListener { _, _ -> })
            .enablePendingPurchases()
            .build()
        billingClient = firstClient
        firstClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(
                billingResult: BillingResult,
            ) {
                // Response code 0 is the billing library's OK code; on any other code nothing is
                // queried.
                if (billingResult.responseCode == 0) {
                    val queryPurchaseParams = QueryPurchasesParams
                        .newBuilder()
                        .setProductType(
                            BillingClient.ProductType.SUBS,
                        )
                        .build()
                    firstClient.queryPurchasesAsync(queryPurchaseParams)
                    { result, purchases ->
                        if (result.responseCode == 0) {
                            handlePurchases(purchases)
                        }
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        })

        //Verificar si el usuario a comprado la version premium de la APP.
        if (premium == "No") {

            //publicidad nuevo procedimiento
            MobileAds.initialize(this, AppResultCallback(0))
            // This request is used for the interstitial load; the banner gets its own request
            // further down.
            val adRequest = AdRequest.Builder().build()
            adView = AdView(this)
            binding.adViewContainer.addView(adView)

            // The ad unit must be set before loadAd, since the SDK rejects a load without one.
            adView.adUnitId = "ca-app-pub-0000000000000000/0000000001"
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // Before the first layout pass the container width is 0, which is why the fallback
            // below exists.
            var adWidthPixels = binding.adViewContainer.width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width.
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }
            // The adaptive size wants a width in dp: for example a 1080-pixel-wide screen at
            // density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392.
            adView.setAdSize(
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                    this, (adWidthPixels / density).toInt()
                )
            )
            val adRequest2 = AdRequest.Builder().build()
            adView.loadAd(adRequest2)

            // Loading is asynchronous; the result reaches interstitialAd only through the
            // callbacks below, after onCreate has moved on.
            InterstitialAd.load(
                this,
                "ca-app-pub-0000000000000000/0000000002",
                adRequest,
                object :
                    InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(
                        adError: LoadAdError,
                    ) {
                        interstitialAd = null
                    }

                    override fun onAdLoaded(
                        ad: InterstitialAd,
                    ) {
                        interstitialAd = ad
                    }
                })

            interstitialAd?.setFullScreenContentCallback(object :
                FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {}

                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                }
            })
        } else { //si el usuario ya compro la premium no se muestra la publicidad
            // Hiding the container with GONE also removes its space from the layout, so premium
            // users see no empty banner area.
            binding.adViewContainer.visibility = View.GONE
        }

        //para comprobar si el usuario compro la version premium de la aplicacion
        billingClient = BillingClient.newBuilder(this)
            .setListener(
                PurchasesUpdatedListener { billingResult, list ->
                    //verificar si hay un abandono de la compra
                    if (list == null) {

                        try {
                            val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
                            val editor = preferencias.edit()
                            editor.putString("premium", "No")
                            editor.commit()
                            premium = "No"
                        } catch (e: Exception) {
                        }
                        binding.btnPremium.setBackgroundResource(R.drawable.no)
                        binding.txtPremium.text = "Quitar Publicidad"
                    }
                    //Verificar si se realizo la compra correctamente
                    else if (billingResult.responseCode == 0) {
                        // Acknowledgement and the "subscribe" flag are handled in handlePurchases;
                        // this branch sets the "premium" flag and button right away.
                        handlePurchases(list)
                        try {
                            val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
                            val editor = preferencias.edit()
                            editor.putString("premium", "Si")
                            editor.commit()
                            premium = "Si"
                        } catch (e: Exception) {
                        }
                        binding.btnPremium.setBackgroundResource(R.drawable.vip)
                        binding.txtPremium.text = "Eres Premium"
                        //Verficar si el usuario a cancelado/devuelto la version premium
                    } else if (billingResult.responseCode == 1) {
                        try {
                            val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
                            val editor = preferencias.edit()
                            editor.putString("premium", "No")
                            editor.commit()
                            premium = "No"
                        } catch (e: Exception) {
                        }
                        binding.btnPremium.setBackgroundResource(R.drawable.no)
                        binding.txtPremium.text = "Quitar Publicidad"
                        //Verificar si hubo cualquier otro error
                    } else {
                        try {
                            val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
                            val editor = preferencias.edit()
                            editor.putString("premium", "No")
                            editor.commit()
                            premium = "No"
                        } catch (e: Exception) {
                        }
                        binding.btnPremium.setBackgroundResource(R.drawable.no)
                        binding.txtPremium.text = "Quitar Publicidad"
                    }
                })
            .enablePendingPurchases()
            .build()

        //Conexion con playStore para verificar si el usuario a comprado la premium
        billingClient!!.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(
                billingResult: BillingResult,
            ) {
                if (billingResult.responseCode == 0) {
                    //El cliente se conecto satisfactoriamente con PlayStore
                    //Se verifican las subscripciones del usuario
                    val queryPurchaseParams = QueryPurchasesParams
                        .newBuilder()
                        .setProductType(
                            BillingClient.ProductType.SUBS,
                        )
                        .build()
                    // The query callback may run off the main thread; it writes preferences and
                    // sets button views directly.
                    billingClient!!.queryPurchasesAsync(queryPurchaseParams)
                    { billingResult, list ->
                        val billingResponseCode = billingResult.responseCode
                        val debugMessage = billingResult.debugMessage
                        Log.d(
                            "MyTag",
                            "onQueryPurchasesResponse: $billingResponseCode $debugMessage",
                        )

                        //Si la consulta fue satisfactoria
                        if (billingResponseCode == 0) {
                            // The loop stops at the first "de_premium" purchase that is pending or
                            // purchased; other products only write "No" and go on. For example,
                            // with [other product, de_premium PURCHASED] the result is "Si"; with
                            // [de_premium PENDING, ...] it stops at "No".
                            if (list.size > 0) {
                                for (purchase in list) {
                                    Log.d("MyTag", "onQueryPurchasesResponse: " + purchase.products)
                                    if (purchase.products
                                            .contains("de_premium")
                                    ) { //si existe la subcripcion de premium

                                        //Verificar que no haya una compra pendiente
                                        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                                            try {
                                                val preferencias =
                                                    getSharedPreferences("Preferencias", MODE_PRIVATE)
                                                val editor = preferencias.edit()
                                                editor.putString("premium", "No")
                                                editor.commit()
                                                premium = "No"
                                            } catch (e: Exception) {
                                            }
                                            binding.btnPremium.setBackgroundResource(
                                                R.drawable.no,
                                            )
                                            binding.txtPremium.text =
                                                "Quitar Publicidad"
                                            break

                                            //no hay compra pendiente
                                        } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                            try {
                                                val preferencias =
                                                    getSharedPreferences("Preferencias", MODE_PRIVATE)
                                                val editor = preferencias.edit()
                                                editor.putString("premium", "Si")
                                                editor.commit()
                                                premium = "Si"
                                            } catch (e: Exception) {
                                            }
                                            binding.btnPremium.setBackgroundResource(
                                                R.drawable.vip,
                                            )
                                            binding.txtPremium.text =
                                                "Eres Premium !!"
                                            break
                                        }
                                    } else { //en caso de no ser de_premium
                                        try {
                                            val preferencias =
                                                getSharedPreferences("Preferencias", MODE_PRIVATE)
                                            val editor = preferencias.edit()
                                            editor.putString("premium", "No")
                                            editor.commit()
                                            premium = "No"
                                        } catch (e: Exception) {
                                        }
                                        binding.btnPremium.setBackgroundResource(
                                            R.drawable.no,
                                        )
                                        binding.txtPremium.text =
                                            "Quitar Publicidad"
                                    }
                                }
                            } else { //si no existen registros de compras
                                // An empty purchase list means no active subscription, so the
                                // stored flag is reset even if an earlier run set it to "Si".
                                try {
                                    val preferencias =
                                        getSharedPreferences("Preferencias", MODE_PRIVATE)
                                    val editor = preferencias.edit()
                                    editor.putString("premium", "No")
                                    editor.commit()
                                    premium = "No"
                                } catch (e: Exception) {
                                }
                                binding.btnPremium.setBackgroundResource(
                                    R.drawable.no,
                                )
                                binding.txtPremium.text = "Quitar Publicidad"
                            }
                        } else {  //si la consulta fue denegada
                            try {
                                val preferencias =
                                    getSharedPreferences("Preferencias", MODE_PRIVATE)
                                val editor = preferencias.edit()
                                editor.putString("premium", "No")
                                editor.commit()
                                premium = "No"
                            } catch (e: Exception) {
                            }
                            binding.btnPremium.setBackgroundResource(
                                R.drawable.no,
                            )
                            binding.txtPremium.text = "Quitar Publicidad"
                        }
                    }
                } else { //el cliente no se conecto satisfactoriamente con PlayStore
                    // A failed connection is also treated as non-premium, so a user with a valid
                    // subscription is shown ads on the next launch until a check succeeds.
                    try {
                        val preferencias = getSharedPreferences(
                            "Preferencias", MODE_PRIVATE
                        )
                        val editor = preferencias.edit()
                        editor.putString("premium", "No")
                        editor.commit()
                        premium = "No"
                    } catch (e: Exception) {
                    }
                    binding.btnPremium.setBackgroundResource(R.drawable.no)
                    binding.txtPremium.text = "Quitar Publicidad"
                }
            }

            override fun onBillingServiceDisconnected() {
                //Desconectado
            }
        }
        )

        //Para comprobar el estado de la suscripcion del usuario
        val prefe = applicationContext.getSharedPreferences(
            "MyPref", MODE_PRIVATE,
        )
        // The "subscribe" flag in "MyPref" is written only by saveSubscribe after handlePurchases
        // confirms a premium purchase; it drives the first button state and the server update.
        val subscribe = prefe.getBoolean("subscribe", false)
        if (subscribe) {
            binding.btnPremium.setBackgroundResource(R.drawable.vip)
            binding.txtPremium.text = "Eres Premium"
            try {
                val preferencias = getSharedPreferences(
                    "Preferencias", MODE_PRIVATE
                )
                val editor = preferencias.edit()
                editor.putString("premium", "Si")
                editor.commit()
                premium = "Si"
                // Runs only after the "Si" commit returned without an exception, since both share
                // the try block.
                updateSubscription("si")
            } catch (e: Exception) {
            }
        } else {
            binding.btnPremium.setBackgroundResource(R.drawable.no)
            binding.txtPremium.text = "Quitar Publicidad"
            // In this branch the server update is sent before the local flag is written, and it
            // goes out whenever loggedIn is "Si".
            updateSubscription("no")
            try {
                val preferencias = getSharedPreferences("Preferencias", MODE_PRIVATE)
                val editor = preferencias.edit()
                editor.putString("premium", "No")
                editor.commit()
                premium = "No"
            } catch (e: Exception) {
            }
        }

        // ACTION_VIEW with the BROWSABLE category limits the targets to apps that can open web
        // links, usually a browser.
        binding.btnVersionWeb.setOnClickListener {
            val url = "http://www.app-vendor.example/"
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        //Para la segunda publicidad
        binding.imagenPublicidad.setOnClickListener {
            val url = link
            // Until the banner's link has loaded there is nothing to open
            if (url == "") return@setOnClickListener
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        binding.btnCompartir.setOnClickListener(MultiClickListener(this, 2))

        binding.btnRespaldar.setOnClickListener {
            val voItent = Intent(this@MainActivity, socialLogin::class.java)
            startActivity(voItent)
        }

        //Boton para enviar para descargar la aplicacion en grupo de personas para que las aprueben
        binding.btnInventario.setOnClickListener {
            // The mailto URI carries subject and body as query parameters and an empty recipient,
            // so the user picks the addresses in the mail app.
            val data = Uri.parse("mailto:?subject=Aplicación Android&body=Esta es una aplicación que puede ser de tu interés. Para descargarla busca en Google Play el texto Costo Recetas o da un clic en el siguiente enlace www.app-vendor.example/costorecetas/android/costorecetas.apk  Saludos.&to=")
            // ACTION_SENDTO with a mailto URI is handled only by email apps; the chooser lets the
            // user pick one every time.
            val intent = Intent(Intent.ACTION_SENDTO, data)
            startActivity(Intent.createChooser(intent, "convierta a otro"))
        }

        //Ventana para ver la factura
        binding.btnVersion.setOnClickListener {
            val intent0 = Intent(this@MainActivity, Factura::class.java)
            startActivity(intent0)
        }

        //para ver el inventario de productos
        binding.btnRecetas.setOnClickListener {
            val themes = Intent(this@MainActivity, Lista_Inventario::class.java)
            startActivity(themes)
        }

        //ve la informacion de la version del producto
        binding.btnIngredientes.setOnClickListener {
            val text: String
            // Reads premium when clicked, so the text reflects whatever the billing callbacks last
            // wrote, not the value from startup.
            text = if (premium
                == "No"
            ) {
                "Versión: 20.0.1 \nVersión gratuita con publicidad \nVersión database: 14.0 \nWeb: http://www.app-vendor.example\nLicencia: Open Source"
            } else {
                "Versión: 20.0.1 \nVersión: Premium Sin Publicidad \nVersión database: 14.0 \nWeb: http://www.app-vendor.example\nLicencia: Open Source"
            }
            val dialog = AlertDialog.Builder(this@MainActivity)
            dialog.setTitle("Información")
            dialog.setMessage(text)
            dialog.setPositiveButton(
                "Ok", null,
            )
            dialog.show()
        }

        binding.btnFusionRecetas.setOnClickListener {
            val Ingre = Intent(this@MainActivity, Lista_Ingredientes::class.java)
            startActivity(Ingre)
        }

        binding.btnSocial.setOnClickListener {
            val themes = Intent(this@MainActivity, Lista_Recetas::class.java)
            startActivity(themes)
        }

        binding.btnCompras.setOnClickListener {
            val themes = Intent(this@MainActivity, ListaCompras::class.java)
            startActivity(themes)
        }

        binding.btnComoUsar.setOnClickListener(NavigationClickListener(this, 1))

        binding.btnDescargaApp.setOnClickListener {
            val voItent = Intent(this@MainActivity, socialLogin::class.java)
            startActivity(voItent)
        }

        binding.btnFactura.setOnClickListener {
            val voItent = Intent(this@MainActivity, Respaldos_Bd::class.java)
            startActivity(voItent)
        }

        binding.btnInformacion.setOnClickListener(NavigationClickListener(this, 0))

        binding.btnPremium.setOnClickListener(ActionClickListener(this, 1))

        //Verificar que exista conexion a Internet
        val conn = getSystemService(
            Context.CONNECTIVITY_SERVICE,
        )
        // activeNetworkInfo is null with no network at all, which skips the banner fetch entirely.
        val connect =
            (conn as ConnectivityManager).activeNetworkInfo
        if (connect != null && connect.isConnectedOrConnecting) {
            try {
                // lifecycleScope cancels this coroutine when the activity is destroyed, so a late
                // response cannot reach views that are gone.
                lifecycleScope.launch {
                    // fetchText does the network read on the IO dispatcher and returns here on the
                    // main thread, so loadBanner touches the view on the right thread.
                    val txtText = fetchText(
                        "https://app-vendor.example/costo_recetas/json_publicidad.php",
                    )
                    val arreglo: JSONArray
                    try {
                        // On network failure fetchText returns "Did not work!" or "Error", which
                        // is not JSON; the parse then throws JSONException and no banner is shown.
                        arreglo = JSONObject(txtText).getJSONArray("resultado")
                        for (i in 0 until arreglo.length()) {
                            val objeto = arreglo.getJSONObject(i)
                            val estado = objeto.getString("estado")
                            // Every entry whose estado is "Correcto" calls loadBanner, so with
                            // several such entries the last one's image request and link are the
                            // ones kept.
                            if (estado == "Correcto") {
                                val link = objeto.getString("link_foto")
                                val href = objeto.getString("link_enlace")
                                loadBanner(link, href)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
            } catch (e: Error) {
            }
        }

        //To check the internet connection
        try {
            val connMgr = getSystemService(
                Context.CONNECTIVITY_SERVICE,
            )
            (connMgr as ConnectivityManager).activeNetworkInfo
        } catch (e: Exception) {
        }

        // Set tag for under age of consent. false means users are not under age
        // of consent.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // Consent flow: refresh the consent state, let the platform show its form if needed, then
        // loadForm shows a form again only while consent is still REQUIRED.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation!!.requestConsentInfoUpdate(
            this, params,
            ConsentInformation.OnConsentInfoUpdateSuccessListener {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                    this,
                ) { _ ->
                    loadForm()
                }
            },
            ConsentInformation.OnConsentInfoUpdateFailureListener {
                Log.getStackTraceString(
                    null,
                )
            },
        )
    }

    /**
     * For loading the webpages to keep the records of the purchases or
     * subscriptions in the web application.
     */
    private fun readUrl(
        urlString: String,
    ): String {
        // Blocking call; fetchText and FetchPageTask call it off the main thread. On an HTTP error
        // status, getInputStream throws IOException, which the callers turn into their fallback
        // strings.
        val urlConnection = URL(urlString).openConnection() as HttpURLConnection
        urlConnection.connect()
        return readStream(urlConnection.inputStream)
    }

    /**
     * Reads the url on a background thread; returns "Did not work!" or "Error" on failure.
     */
    private suspend fun fetchText(urlString: String): String =
        try {
            // Keeps the blocking read off the main thread; exceptions thrown inside withContext
            // reach the catch clauses below.
            withContext(Dispatchers.IO) {
                readUrl(urlString)
            }
        } catch (e: ConnectException) {
            "Did not work!"
        } catch (e: Exception) {
            "Error"
        }

    /**
     * Method to assign the banner image from the network.
     */
    private fun loadBanner(
        urlString: String,
        linked: String,
    ) {
        try {
            // Picasso fetches asynchronously, so link is set as soon as the request is queued,
            // even before the image appears; a synchronous exception leaves link unchanged.
            bindingUtils.load(urlString).into(binding.imagenPublicidad)
            link = linked
        } catch (e: Exception) {
        }
    }

    /**
     * Method to save the preference of PremiumUser.
     */
    private fun saveSubscribe(
        apply: Boolean,
    ) {
        // Writes synchronously with commit; onCreate reads this key on the next launch to pick the
        // button state and the server update.
        applicationContext.getSharedPreferences(
            "MyPref", MODE_PRIVATE,
        ).edit().putBoolean("subscribe", apply).commit()
    }

    /**
     * To do the reading of the stream and get the string value of the text.
     */
    @Throws(IOException::class)
    private fun readStream(
        `is`: InputStream,
    ): String {
        // Lines are joined with no separator, so a body of "{\"a\":\n1}" becomes "{\"a\":1}"; this
        // is fine for JSON but loses line breaks in plain text.
        val reader = BufferedReader(InputStreamReader(`is`))
        var text = ""
        var line = reader.readLine()
        // readLine returns null at end of stream, which ends the loop.
        while (line != null) {
            text += line
            line = reader.readLine()
        }
        `is`.close()
        return text
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends only the client stored last, the second one built in onCreate.
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
    }

    //To make a web connection
    inner class FetchPageTask :
        AsyncTask<String, Void, String>() {

        /**
         * Runs readUrl on AsyncTask's worker thread with the first URL only; an IOException
         * becomes a fixed error message instead of propagating.
         */
        override fun doInBackground(
            vararg urls: String,
        ): String {
            return try {
                readUrl(
                    urls[0],
                )
            } catch (e: IOException) {
                "No se puede recuperar la página web. La URL puede no ser válida."
            }
        }

        override fun onPostExecute(
            content: String?,
        ) {
        }
    }

    /**
     * To update the subscription of the Premium user in the web application.
     */
    private fun updateSubscription(
        subscribe: String,
    ) {
        // Sends nothing unless the stored login flag is "Si". For user id 42 and "si" the query
        // string is id=42&suscripcion=si; the response is not used.
        if (loggedIn == "Si") {
            FetchPageTask().execute(
                baseUrl + "suscripcion.php?id=" + userId + "&" +
                        "suscripcion=" + subscribe,
            )
        }
    }

    //Function to load a form
    private fun loadForm() {
        // Shows the loaded form only while consent status is REQUIRED, so a user who already
        // answered in the platform's form is not asked twice.
        UserMessagingPlatform.loadConsentForm(
            this,
            UserMessagingPlatform.OnConsentFormLoadSuccessListener { consentForm ->
                this@MainActivity.consentForm = consentForm
                if (consentInformation!!.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm.show(
                        this@MainActivity,
                        ConsentForm.OnConsentFormDismissedListener { },
                    )
                }
            },
        ) { }
    }

    //Method to handle the purchases and acknowledge them
    private fun handlePurchases(
        purchases: List<Purchase>,
    ) {
        // Processing stops at the first purchase whose products lack "de_premium"; later entries
        // in the list are not examined.
        for (purchase in purchases) { //if item is purchased
            if (!purchase.products.contains("de_premium")) {
                return
            }
            // A purchased but unacknowledged subscription must be acknowledged through billing;
            // the subscribe flag is saved only after that returns code 0.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged
            ) { // Acknowledge purchase and grant the item to the user
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(
                        purchase.purchaseToken,
                    )
                    .build()
                billingClient!!.acknowledgePurchase(
                    acknowledgePurchaseParams,
                ) { billingResult ->
                    if (billingResult.responseCode == 0) {
                        saveSubscribe(true)
                    }
                }
            } else if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) { // Grant entitlement to the user
                // Already acknowledged purchases are granted straight away; pending ones match
                // neither branch and change nothing.
                saveSubscribe(true)
            }
        }
    }
}
