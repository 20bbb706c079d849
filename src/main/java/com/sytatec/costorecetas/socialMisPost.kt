/*
 * Shows the signed-in user's own posts in a list next to an adaptive banner ad. onCreate binds the
 * views, sizes and loads the banner, and reads the user id stored under "id_usuario". It then
 * starts RecipeListTask with a GET URL. The task downloads the reply on a background thread. Back
 * on the main thread it turns each JSON entry into a MyPost, appends it to the shared recipes list
 * and attaches a fresh MyPostAdapter over that list to the RecyclerView.
 */
package com.sytatec.costorecetas

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import databinding.ActivitySocialMisPostBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import app.listeners.MyPost
import org.json.JSONException
import org.json.JSONObject

class socialMisPost : AppCompatActivity() ,MyPostAdapter.OnMyPostClickListener {
    //instanciara datos
    lateinit var binding: ActivitySocialMisPostBinding
    lateinit var adView : com.google.android.gms.ads.AdView

    override fun onMyPostClick(post: MyPost) {

    }

    val baseUrl = "https://app-server.example/costorecetas/app/"
    var userId = ""
    /**
     * The list is shared: the adapter built at construction and the one made in onPostExecute both
     * wrap this same instance.
     */
    val recipes = ArrayList<MyPost>()
    /**
     * This activity is passed to the adapter as its OnMyPostClickListener.
     */
    var recipeAdapter = MyPostAdapter(recipes, this)
    companion object {
        // Issues a plain GET and returns the body with line breaks removed. Like any network call
        // it must run off the main thread, and here RecipeListTask is its only caller.
        fun downloadPage(mis_post: socialMisPost, pageUrl: String?) : String{
            val obj = URL(pageUrl);
            val con = obj.openConnection() as HttpURLConnection
            // An HTTP error status makes the following inputStream read throw IOException, which
            // RecipeListTask catches.
            con.connect()

            val `is` = con.inputStream // Conservamos el InputStream.

            val r = BufferedReader(InputStreamReader(`is`) )
            var total = ""
            var line : String?
            try {
                line = r.readLine()
                while (line != null) {
                    total += line
                    line = r.readLine()
                }
            } finally {
                `is`.close()
                con.disconnect()
            }
            return total
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_social_mis_post, null, false)
        // Falla si el layout no tiene una vista requerida
        fun missingView(id: Int): Nothing {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        val adContainer = ViewBindings.findChildViewById(view, R.id.ad_view_container) as FrameLayout? ?: missingView(R.id.ad_view_container)
        val root = view as ConstraintLayout
        val recycler = ViewBindings.findChildViewById(view, R.id.recicleViewMisPost) as RecyclerView? ?: missingView(R.id.recicleViewMisPost)
        binding = ActivitySocialMisPostBinding(root, adContainer, root, recycler)
        setContentView(root)

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        //BANNER
        adView = AdView(this)
        (binding.b as FrameLayout).addView(adView)
        adView.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        // In onCreate the container has not been laid out yet, so its width is usually 0 and the
        // full screen width is used instead.
        var adWidthPixels = (binding.b as FrameLayout).getWidth().toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // The adaptive size call takes a width in dp, so pixels are divided by density: 1080 px at
        // density 2.75 gives 392.7, truncated to 392.
        val adWidth = (adWidthPixels / density).toInt()

        // Step 3 - Get adaptive banner for the device.
        adView.adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

        // Initiate a generic request to load it with an ad.
        adView.loadAd(AdRequest.Builder().build())

        //Leer Preferencias Guardadas
        val Prefs = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        val versionDbLocal = Prefs.getInt("versionDb", 5)
        // With no stored id this is an empty string, and the request goes out with an empty
        // id_usuario value.
        userId = Prefs.getString("id_usuario", "").toString()
        var logged = Prefs.getString("logeado", "No")
        var Premium = Prefs.getString("premium", "No")

        Toast.makeText(
            getApplicationContext(),
            "Iniciando Conectando...",
            Toast.LENGTH_SHORT
        ).show()
        // userId is URL-encoded so reserved characters stay inside the query value; an id 42
        // yields listamipost.php?id_usuario=42.
        RecipeListTask().execute("${baseUrl}listamipost.php?id_usuario=${URLEncoder.encode(userId, "UTF-8")}");
    }


    internal inner class RecipeListTask : AsyncTask<String?, Any?, Any?>(){
        override fun doInBackground(vararg params: String?): Any{
            // An IOException leaves this text in place; it is not JSON, so onPostExecute falls to
            // its JSONException branch and shows the connection toast.
            var text = "No se puede recuperar la página web. La URL puede no ser válida."
            try {
                text = downloadPage(this@socialMisPost,params[0])
            } catch (e: IOException) {
            }
            return text
        }

        override fun onPostExecute(result: Any?) {
            try {
                Toast.makeText(
                    getApplicationContext(),
                    "Descargando Datos...",
                    Toast.LENGTH_SHORT
                ).show()
                //RESULTADO JSON
                val JSONObject = JSONObject(result as String)
                // Each entry must have id_receta, nombre and foto. A missing key throws
                // JSONException mid-loop, after earlier entries were already added to recipes, and
                // the list is then never attached.
                val categorias = JSONObject.getJSONArray("resultado")
                for(j in 0 until categorias.length()){
                    val Categoric = categorias.getJSONObject(j)

                    var id = Categoric.getString("id_receta")
                    var nombre = Categoric.getString("nombre")
                    var foto = Categoric.getString("foto")
                    foto = "${foto}"
                    var misPost: MyPost? = MyPost(
                        id,
                        nombre,
                        foto
                    )
                    // Entries are appended rather than replacing earlier ones, so the list holds
                    // every entry from each reply this activity has parsed.
                    recipes.add(misPost!!)
                }

                // Failures while attaching the list are logged to Crashlytics instead of crashing
                // the activity. IndexOutOfBoundsException is caught before the general Exception
                // so it gets its own message.
                try{
                    val recipeTreeList = findViewById<RecyclerView>(R.id.recicleViewMisPost)
                    recipeTreeList.setLayoutManager(LinearLayoutManager(this@socialMisPost))
                    // A new adapter replaces the one created at construction, but it wraps the
                    // same recipes list, so notifyDataSetChanged redraws all entries.
                    recipeAdapter = MyPostAdapter(recipes, this@socialMisPost)
                    recipeTreeList.setAdapter(recipeAdapter)
                    recipeAdapter.notifyDataSetChanged()
                }catch ( er : Error){
                    FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Er $er")
                    FirebaseCrashlytics.getInstance().log(er.toString())
                }catch ( eer : IndexOutOfBoundsException){
                    FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Eer $eer")
                    FirebaseCrashlytics.getInstance().log(eer.toString())
                }catch ( ex : java.lang.Exception){
                    FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas ex $ex")
                    FirebaseCrashlytics.getInstance().log(ex.toString())
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                //TOAST OFF LINE
                Toast.makeText(
                    this@socialMisPost,
                    "Revisa la conexion a internet",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

}
