/*
 * Robolectric tests for the splash screen, the main menu, its dialogs and the premium state.
 * Before each test, PicassoProvider is registered so Picasso can get a context for loading the
 * banner. After each test, the billing test purchases are cleared so one test's purchase does not
 * carry into the next. mainMenu builds MainActivity and idles the main looper, so work posted
 * during startup has run before the checks.
 */
package com.sytatec.costorecetas

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.ads.AdView
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import server.WebServer
import java.time.Duration

/** Issue 13: the splash, the main menu, its dialogs and the premium status. */
@RunWith(RobolectricTestRunner::class)
class StartMenuTest {

    private val prefs get() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("Preferencias", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        // Picasso takes its application context from this provider, so loading the banner needs it
        // in place.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() {
        BillingClient.clearTestPurchases()
    }

    private fun mainMenu(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun theHouseBannerShowsTheServersImageAndItsTapOpensTheServersLink() {
        // The banner image and its link come from the local server, which must be running first.
        WebServer.start()
        val main = mainMenu()
        val banner = main.findViewById<ImageView>(R.id.imagenPublicidad)
        // The loop stops either when the banner has an image or at the 20-second deadline; the
        // assertion below decides which one happened.
        val end = System.currentTimeMillis() + 20000
        while (banner.drawable == null && System.currentTimeMillis() < end) {
            // Picasso hands its result on after a short delay on the (paused) clock
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(banner.drawable != null)
        banner.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("http://www.app-vendor.example/", open.dataString)
    }

    @Test
    fun offlineTheBannerHasNoLinkAndItsTapOpensNothing() {
        val network = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // With no active network the app acts offline: the banner gets no link, and tapping it
        // starts nothing.
        shadowOf(network).setActiveNetworkInfo(null)
        val main = mainMenu()
        main.findViewById<View>(R.id.imagenPublicidad).performClick()
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun splashCountsDownThenOpensTheMainMenuWithoutAnAppOpenAd() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val label = splash.findViewById<TextView>(R.id.txtCarga)
        assertTrue(label.text.startsWith("La aplicación se cargara en: "))
        // Right after start the countdown is still running and no activity has been started yet.
        assertTrue(splash.remainingSeconds > 0)
        assertEquals(null, shadowOf(splash).nextStartedActivity)

        // Moving the paused clock forward 4 seconds lets the countdown finish, which sets the
        // final label, opens the main menu and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Carga completa.", label.text.toString())
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun everyMenuEntryOpensItsScreen() {
        val main = mainMenu()
        // Button ids do not match the screens they open, so this map is the reference; two buttons
        // open Respaldos_Bd and two open socialLogin.
        val screens = mapOf(
            R.id.btnVersion to Factura::class.java, R.id.btnRecetas to Lista_Inventario::class.java,
            R.id.btnFusionRecetas to Lista_Ingredientes::class.java, R.id.btnSocial to Lista_Recetas::class.java,
            R.id.btnCompras to ListaCompras::class.java, R.id.btnInformacion to Lista_Fusion::class.java,
            R.id.btnCompartir to Respaldos_Bd::class.java, R.id.btnFactura to Respaldos_Bd::class.java,
            R.id.btnRespaldar to socialLogin::class.java, R.id.btnDescargaApp to socialLogin::class.java,
            R.id.btnComoUsar to version::class.java,
        )
        for ((button, screen) in screens) {
            main.findViewById<View>(button).performClick()
            // Each check removes its intent from the queue, so the next button is checked against
            // its own click only.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        assertFalse(main.isFinishing)

        main.findViewById<View>(R.id.btnVersionWeb).performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://www.app-vendor.example/", web.dataString)

        main.findViewById<View>(R.id.btnInventario).performClick()
        @Suppress("DEPRECATION")
        val mail = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:?subject=Aplicación Android"))
    }

    @Test
    fun infoDialogShowsTheFreeVersionAndTheVipCardCloses() {
        val main = mainMenu()
        // The info dialog states that this is the free version.
        main.findViewById<View>(R.id.btnIngredientes).performClick()
        val info = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Información", info.title.toString())
        assertTrue(info.message.contains("Versión gratuita con publicidad"))

        main.findViewById<View>(R.id.btnPremium).performClick()
        val card: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Informacion", shadowOf(card).title.toString())
        assertTrue(card.isShowing)
        // The card's own button closes it.
        card.findViewById<View>(R.id.BtnInfoVip).performClick()
        assertFalse(card.isShowing)
    }

    @Test
    fun withoutAPurchaseThePremiumStatusIsUnpaidAndAdsShow() {
        val main = mainMenu()
        // With no purchase, the premium label offers to remove the ads, the stored status is "No",
        // and the ad container shows an AdView.
        assertEquals("Quitar Publicidad", main.findViewById<TextView>(R.id.txtPremium).text.toString())
        assertEquals("No", prefs.getString("premium", ""))
        val ads = main.findViewById<android.view.ViewGroup>(R.id.ad_view_container)
        assertEquals(View.VISIBLE, ads.visibility)
        assertTrue(ads.getChildAt(0) is AdView)
    }

    @Test
    fun aPurchaseMakesThePremiumStatusAndTheNextStartHidesTheAds() {
        // purchaseState 1 is PURCHASED in Play Billing; acknowledged is false, so the app must
        // acknowledge the purchase.
        BillingClient.addTestPurchase(Purchase(
            """{"productIds":["de_premium"],"purchaseState":1,"purchaseToken":"t1","acknowledged":false}""", ""))
        val main = mainMenu()
        assertEquals("Eres Premium !!", main.findViewById<TextView>(R.id.txtPremium).text.toString())
        assertEquals("Si", prefs.getString("premium", ""))
        // Acknowledging the purchase records the subscription, so the next start keeps "Si"
        assertTrue(main.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("subscribe", false))

        // A second start, without idling, already hides the ad container, because the stored
        // subscription is read at startup.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.GONE, next.findViewById<View>(R.id.ad_view_container).visibility)
        assertEquals("Si", prefs.getString("premium", ""))
    }

    @Test
    fun aPendingPurchaseIsNotPremium() {
        // purchaseState 2 is PENDING in Play Billing, so the status stays unpaid and the ads keep
        // showing.
        BillingClient.addTestPurchase(Purchase(
            """{"productIds":["de_premium"],"purchaseState":2,"purchaseToken":"t2"}""", ""))
        val main = mainMenu()
        assertEquals("Quitar Publicidad", main.findViewById<TextView>(R.id.txtPremium).text.toString())
        assertEquals("No", prefs.getString("premium", ""))
    }
}
