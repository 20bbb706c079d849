/*
 * Robolectric tests that drive the account and social screens against the local server that
 * server.WebServer starts. Most tests make a new account through the registration form, sign in
 * through the social login, and then publish or browse. The server replies on background threads,
 * so waitFor idles the main looper and sleeps in turns until a condition holds, and fails after 15
 * seconds. A default ResponseCache records every URI that HttpURLConnection requests, which lets a
 * test check that the password never appears in an address. tearDown removes that recorder after
 * each test.
 */
package com.sytatec.costorecetas

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.DatabaseHelper
import com.android.providers.media.MediaProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.net.CacheRequest
import java.net.CacheResponse
import java.net.ResponseCache
import java.net.URI
import java.net.URL
import java.net.URLConnection

/** Issue 12: account and social — about, registration, login, feed, publishing a post, my posts. */
@RunWith(RobolectricTestRunner::class)
class SocialTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The same preference file the app reads, so tests can check the session values it stores:
     * logeado, email, id_usuario and alias.
     */
    private val prefs get() = app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
    /**
     * Base address of the server scripts; the publishing test uses it to read a stored post
     * directly, without going through the app.
     */
    private val app_url = "https://app-server.example/costorecetas/app/"

    @Before
    fun setUp() {
        server.WebServer.start()
        // Registers MediaProvider under the "media" authority, so the app's media content URIs
        // resolve in the test.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // every address the app asks for, as a cache or a proxy on the way sees it
        ResponseCache.setDefault(object : ResponseCache() {
            // Returning null means no cached reply is served and the request still goes to the
            // server; the URI is only logged.
            override fun get(uri: URI, method: String, headers: Map<String, List<String>>): CacheResponse? = null.also { seen.add(uri.toString()) }
            override fun put(uri: URI, conn: URLConnection): CacheRequest? = null
        })
    }

    /**
     * Without this reset, the recorder stays installed for test classes that run later in the same
     * process.
     */
    @After
    fun tearDown() = ResponseCache.setDefault(null)

    /**
     * Synchronized because the cache's get() is called from the app's request threads while the
     * test thread reads the list.
     */
    private val seen = java.util.Collections.synchronizedList(ArrayList<String>())

    /** The password went to the server (the login worked), but no address carried it. */
    private fun assertNoPasswordInAddresses(script: String) {
        // The script must have been requested at least once, which shows the call went out. On
        // failure, the message lists every recorded address.
        assertTrue(seen.any { it.endsWith(script) })
        assertTrue(seen.toString(), seen.none { "clave" in it })
    }

    /** Runs the main looper until the condition holds (the server replies on background threads). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is checked on each pass, so a condition that never holds fails with its
        // name after about 15 seconds.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            // Runs the callbacks the background replies have posted; the sleep then gives those
            // threads time to move on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Null when no toast has been shown in this test.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * setup() moves the activity through create, start and resume; when no intent is given, one is
     * built for the class itself.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup().get()

    /**
     * Removes the intent from the queue, so each call sees the next started activity, or null when
     * there is none.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /** A new account on the server, made through the registration screen; returns its email and alias. */
    private fun register(password: String = "pan&sal"): Pair<String, String> {
        // nanoTime makes the alias, and so the email, different on every call, so the server does
        // not refuse a name already taken.
        val alias = "ana" + System.nanoTime()
        val email = "$alias@mail.example"
        val form = start(Registro_Login::class.java)
        form.binding.email.setText(email)
        // The default password contains '&', which splits a form or query field unless it is
        // encoded.
        form.binding.clave.setText(password)
        form.binding.confirmarClave.setText(password)
        form.binding.alias.setText(alias)
        form.binding.btnRegistrar.performClick()
        // Peeks, so the intent stays in the queue for next() on the line below.
        waitFor("registration") { shadowOf(form).peekNextStartedActivity() != null }
        assertEquals(SocialMain::class.java.name, next(form)!!.component!!.className)
        assertNoPasswordInAddresses("registrousuario.php")
        return email to alias
    }

    /** Signs in through the social login; returns the user's id. */
    private fun signIn(email: String, password: String = "pan&sal"): String {
        val login = start(socialLogin::class.java)
        login.binding.emailField.setText(email)
        login.binding.passwordField.setText(password)
        login.binding.loginButton.performClick()
        // The social login finishes itself once the server accepts the user; the id is then read
        // from the stored session, and is "" if none was stored.
        waitFor("sign in") { login.isFinishing }
        return prefs.getString("id_usuario", "")!!
    }

    private fun photo(): Uri {
        // Writes a 60 by 40 PNG in one solid colour to the cache folder, so the picker can return
        // a real, decodable image.
        val file = File(app.cacheDir, "arepa.png")
        val bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(200, 120, 40))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun addIngredient(post: SocialPost, name: String, quantity: String) {
        post.binding.txtIngredienteS.setText(name)
        post.binding.txtCantidadS.setText(quantity)
        post.binding.imgAddIngrediente.performClick()
    }

    /** Taps the photo, the dialog's select button, and answers the picker (request 111) with a picture. */
    private fun pickPhoto(post: SocialPost) {
        // The current drawable is kept so the wait below can see a new one replace it, and not
        // count the placeholder as the photo.
        val before = post.binding.imgRecetaS.drawable
        post.binding.imgRecetaS.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnSeleccionarFoto).performClick()
        val pick = shadowOf(post).nextStartedActivityForResult
        assertEquals(111, pick.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        // Answers the recorded request with RESULT_OK and a data URI, which is how the picker
        // hands back the chosen file.
        shadowOf(post).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))
        waitFor("photo shown") { post.binding.imgRecetaS.drawable.let { it is BitmapDrawable && it !== before } }
    }

    /**
     * Opens DatabaseHelper at version 5 and counts the rows from the cursor's size.
     */
    private fun count(table: String) = DatabaseHelper(app, 5).writableDatabase.rawQuery("select id from $table", null).use { it.count }

    private fun recycler(a: Activity, id: Int): RecyclerView {
        val list = a.findViewById<RecyclerView>(id)
        // Width exactly 1080, height at most 4000, so the list takes the height of its content;
        // the layout call then creates the visible rows as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list
    }

    @Test
    fun aboutScreenOpensTheCategoriesAndTheLogin() {
        val about = start(version::class.java)
        // The about screen's text views work as links: this one opens the category list, which is
        // then started with the captured intent.
        about.findViewById<View>(R.id.textView19).performClick()
        val categories = start(ActivityCategoria::class.java, next(about))
        // The category list offers 25 entries.
        assertEquals(25, categories.findViewById<ListView>(R.id.listaCategorias).adapter.count)
        about.findViewById<View>(R.id.textView20).performClick()
        assertEquals(Login::class.java.name, next(about)!!.component!!.className)
    }

    @Test
    fun registrationCreatesTheAccountAndTellsWhenTheNameIsTaken() {
        val (_, alias) = register()
        assertEquals(alias, prefs.getString("alias", ""))

        val again = start(Registro_Login::class.java)
        again.binding.email.setText("otra@mail.example")
        again.binding.clave.setText("x")
        again.binding.confirmarClave.setText("x")
        // Same alias, different email: the server refuses the name, and the app shows a toast and
        // starts no screen.
        again.binding.alias.setText(alias)
        again.binding.btnRegistrar.performClick()
        waitFor("taken") { toast() == "Ese nombre usuario ya esta registrado" }
        assertNull(next(again))
    }

    @Test
    fun registrationRefusesDifferentPasswordsAndMissingFields() {
        val form = start(Registro_Login::class.java)
        form.binding.email.setText("a@mail.example")
        form.binding.clave.setText("uno")
        form.binding.confirmarClave.setText("dos")
        form.binding.alias.setText("ana")
        form.binding.btnRegistrar.performClick()
        // These checks run without a server reply: the message is already set right after the
        // click. Mismatched passwords are reported first.
        assertEquals("Los claves no son iguales, vuelva a escribirlas por favor", form.binding.mensaje.text.toString())
        form.binding.confirmarClave.setText("uno")
        // With the passwords now equal and the alias blank, the form reports missing data.
        form.binding.alias.setText("")
        form.binding.btnRegistrar.performClick()
        assertEquals("Datos incompletos", form.binding.mensaje.text.toString())
    }

    @Test
    fun accountLoginStoresTheSessionAndRefusesAWrongPassword() {
        val (email, _) = register()
        val login = start(Login::class.java)
        // Both fields are empty, so the form is refused before any request is made.
        login.binding.acceptButton.performClick()
        assertEquals("Datos incompletos", login.binding.statusText.text.toString())

        login.binding.emailInput.setText(email)
        login.binding.passwordInput.setText("pan")
        login.binding.acceptButton.performClick()
        waitFor("refused") { login.binding.statusText.text.toString() == "Email o Clave incorrecta" }
        // A refused login leaves logeado unset; "No" is both the default read here and the
        // expected value.
        assertEquals("No", prefs.getString("logeado", "No"))

        login.binding.passwordInput.setText("pan&sal")
        login.binding.acceptButton.performClick()
        waitFor("signed in") { login.isFinishing }
        assertEquals("Si", prefs.getString("logeado", ""))
        assertEquals(email, prefs.getString("email", ""))
        assertTrue(prefs.getString("id_usuario", "")!!.isNotEmpty())
        assertNoPasswordInAddresses("login.php")

        // The same login screen also links to registration and to password recovery, whose button
        // opens a web page.
        login.binding.registerText.performClick()
        assertEquals(Registro_Login::class.java.name, next(login)!!.component!!.className)
        login.binding.forgotText.performClick()
        val recovery = start(Recuperacion_Clave::class.java, next(login))
        recovery.findViewById<View>(R.id.btnRecuperarClave).performClick()
        assertEquals("http://www.app-vendor.example/", next(recovery)!!.dataString)
    }

    @Test
    fun socialLoginOpensTheFeedOrRefusesAWrongPassword() {
        val (email, _) = register()
        val login = start(socialLogin::class.java)
        login.binding.emailField.setText(email)
        login.binding.passwordField.setText("otra")
        login.binding.loginButton.performClick()
        waitFor("refused") { login.binding.infoText.text.toString() == "Email o Clave incorrecta" }

        val id = signIn(email)
        assertEquals("Si", prefs.getString("logeado", ""))
        assertTrue(id.isNotEmpty())
        assertNoPasswordInAddresses("sign_in.php")
        // With a session already stored, the social login forwards straight to the feed without
        // asking again.
        val again = start(socialLogin::class.java)
        assertEquals(SocialMain::class.java.name, next(again)!!.component!!.className)
    }

    @Test
    fun aPublishedPostShowsInTheFeedAndInMyPostsWithItsPhoto() {
        val (email, alias) = register()
        val id = signIn(email)
        val title = "Arepas $alias"
        val feed = start(SocialMain::class.java)
        feed.findViewById<View>(R.id.btnNuevoPost).performClick()
        // The new-post button's intent starts the post editor.
        val post = start(SocialPost::class.java, next(feed))
        post.binding.nombre.setText(title)
        addIngredient(post, "Harina", "500")
        addIngredient(post, "Agua", "300")
        post.binding.paso.setText("Amasar y asar")
        post.binding.btnAddPreparacion.performClick()
        pickPhoto(post)
        // Saving goes through the options menu item _Mguardar.
        post.onOptionsItemSelected(RoboMenuItem(R.id._Mguardar))
        waitFor("published") { post.isFinishing }
        assertEquals("Receta publicada", toast())
        // After publishing, the three draft tables are emptied, so a new post starts without the
        // old draft.
        assertEquals(listOf(0, 0, 0), listOf("ingresocialtmp", "preparasocialtmp", "encabezadosocialtmp").map(::count))

        val feed2 = start(SocialMain::class.java)
        // The feed loads from the server, so its adapter is set only after the reply comes in.
        waitFor("feed") { feed2.findViewById<RecyclerView>(R.id.rvmainrecetas).adapter != null }
        val cards = recycler(feed2, R.id.rvmainrecetas)
        val card = (0 until cards.childCount).map { cards.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.txtTituloRecetaP).text.toString() == title }
        assertEquals(alias, card.findViewById<TextView>(R.id.txtUsuarioP).text.toString())
        card.performClick()
        val open = next(feed2)!!
        // The photo extra passed to the viewer is kept, to compare with what the server stored.
        val foto = open.getStringExtra("foto")!!
        val view = start(SocialViewReceta::class.java, open)
        assertEquals(title, text(view, R.id.txtNombreReceta))
        assertEquals(alias, text(view, R.id.txtUsuarioFuente))
        waitFor("photo") { view.findViewById<ImageView>(R.id.imgFotoReceta).drawable is BitmapDrawable }

        val mine = start(socialMisPost::class.java)
        waitFor("my posts") { mine.findViewById<RecyclerView>(R.id.recicleViewMisPost).adapter != null }
        val myCards = recycler(mine, R.id.recicleViewMisPost)
        // A new account has exactly one post, so "my posts" lists only this title.
        assertEquals(listOf(title), (0 until myCards.childCount).map { myCards.getChildAt(it).findViewById<TextView>(R.id.txtTituloRecetaMP).text.toString() })
        // Reads the user's posts straight from the server script and checks that the first
        // result's stored photo matches the one the feed handed on.
        val stored = JSONObject(URL(app_url + "listamipost.php?id_usuario=$id").readText()).getJSONArray("resultado").getJSONObject(0)
        assertEquals(foto, stored.getString("foto"))
    }

    @Test
    fun aPickedFileThatShowsNoPictureGivesAMessageOnSave() {
        signIn(register().first)
        val post = start(SocialPost::class.java)
        post.binding.nombre.setText("Arepa")
        addIngredient(post, "Harina", "500")
        post.binding.paso.setText("Amasar")
        post.binding.btnAddPreparacion.performClick()
        // A file named like a JPEG that holds plain text, so it cannot be decoded into a picture.
        val file = File(app.cacheDir, "nota.jpg").apply { writeText("no es una imagen") }
        post.binding.imgRecetaS.performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnSeleccionarFoto).performClick()
        shadowOf(post).receiveResult(shadowOf(post).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        post.onOptionsItemSelected(RoboMenuItem(R.id._Mguardar))
        // Saving shows an error toast and leaves the editor open.
        assertTrue(toast()!!.startsWith("Error"))
        assertTrue(!post.isFinishing)
    }

    @Test
    fun publishingIsRefusedUntilTitleIngredientsStepAndPhotoAreThere() {
        // No one is signed in here: preferences start empty in each test.
        val post = start(SocialPost::class.java)
        addIngredient(post, "", "")
        // A blank ingredient is refused with an error on its field and is not written to the draft
        // table.
        assertEquals("Completa este campo", post.binding.txtIngredienteS.error)
        assertEquals(0, count("ingresocialtmp"))
        post.binding.paso.setText("Amasar")
        post.binding.btnAddPreparacion.performClick()
        // A step with no recipe name is refused with an error on the name field, and the step is
        // not stored.
        assertEquals("Indique el nombre de la receta", post.binding.nombre.error)
        assertEquals(0, count("preparasocialtmp"))

        post.binding.nombre.setText("Pan")
        addIngredient(post, "Harina", "1")
        post.binding.btnAddPreparacion.performClick()
        post.binding.imgRecetaS.performClick()
        // Without a session, tapping the photo shows a toast instead of the photo dialog.
        assertEquals("Debes crear un usuario y abrir sesion para usar la funcion de foto", toast())
        post.onOptionsItemSelected(RoboMenuItem(R.id._Mguardar))
        // Title, ingredient and step are now present but there is no photo, so saving is refused
        // and the editor stays open.
        assertEquals("Receta incompleta, revisa por favor antes de publicar", toast())
        assertTrue(!post.isFinishing)
    }

    @Test
    fun theDraftIsRestoredWhenTheScreenReopens() {
        val post = start(SocialPost::class.java)
        post.binding.nombre.setText("Tequeños")
        // Idling afterwards runs the selection callback, so the chosen category (position 7) is
        // saved to the draft before the next step.
        post.binding.spinnerCategoriaS.setSelection(7)
        shadowOf(Looper.getMainLooper()).idle()
        addIngredient(post, "Queso", "200")
        post.binding.paso.setText("Envolver el queso")
        post.binding.btnAddPreparacion.performClick()

        // A second editor instance reads the unpublished draft back from the database and says so
        // in a toast.
        val reopened = start(SocialPost::class.java)
        assertEquals("Tienes un Borrador de receta que no haz publicado", toast())
        assertEquals("Tequeños", reopened.binding.nombre.text.toString())
        // Position 7 of the category spinner holds "Cocina rápida".
        assertEquals("Cocina rápida", reopened.binding.spinnerCategoriaS.selectedItem)
        assertEquals(1, recycler(reopened, R.id.rvListaIngreS).childCount)
        assertEquals("Envolver el queso", text(reopened, R.id.Txt_PreparacionS))
    }
}
