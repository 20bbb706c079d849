/*
 * Shows a list of recipe posts downloaded from the server, together with a banner ad, a category
 * spinner and buttons that open other screens. onCreate builds the UI and starts FetchRecipesTask.
 * Its doInBackground reads the whole response through readUrl on a worker thread. Its
 * onPostExecute then runs on the main thread: it parses the JSON into Post objects, appends them
 * to the shared posts list and attaches a fresh PostAdapter to the RecyclerView. Tapping a post
 * calls onPostClick, which opens SocialViewReceta with that post's fields as extras.
 */
package com.sytatec.costorecetas

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sytatec.costorecetas.databinding.ActivitySocialMainBinding

import app.listeners.Post

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SocialMain : AppCompatActivity(), PostAdapter.OnPostClickListener {

    private lateinit var adView: AdView
    private lateinit var binding: ActivitySocialMainBinding

    private val baseUrl = "https://agroventasvenezuela.com.ve/costorecetas/app/"
    /**
     * Shared by the adapters and FetchRecipesTask. Only onPostExecute appends to it, and each
     * fetch adds to whatever entries are already there.
     */
    private val posts = ArrayList<Post>()
    /**
     * Built over the same posts list when the activity is constructed. onPostExecute replaces it
     * with a new adapter once data has arrived.
     */
    private var adapter: PostAdapter? = PostAdapter(posts, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySocialMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val adRequest = AdRequest.Builder().build()

        adView = AdView(this)
        binding.adViewContainer.addView(adView)
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000")

        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // In onCreate the container has usually not been laid out yet, so its width reads 0 and
        // the full screen width is used instead.
        var adWidthPixels = binding.adViewContainer.width.toFloat()
        if (adWidthPixels == 0F) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // Converts pixels to density-independent units for the adaptive banner size. For example,
        // 1080 px at a density of 2.75 gives 392.
        val adWidth = (adWidthPixels / density).toInt()
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth))
        val adRequest1 = AdRequest.Builder().build()

        adView.loadAd(adRequest1)

        binding.btnNuevoPost.setOnClickListener(NuevoPostClickListener())

        binding.btnMisPost.setOnClickListener(MisPostClickListener())

        val spinereincogbsIng = arrayOf(
            "Todas", "Aperitivos y Entremeses", "Arroces", "Aves", "Bebidas",
            "Bocadillo", "Café", "Carnes", "Cocina rápida", "Ensaladas",
            "Frutas", "Huevos", "Legumbres, Hortalizas y Verduras",
            "Pan, Bollería y Confitería",
            "Papillas y Purés básicos", "Pastas", "Patatas",
            "Pescados y Mariscos", "Platos principales", "Postres",
            "Recetas para bebés y niños", "Salsas, Bases y Condimentos",
            "Sopas", "Sushi", "Tortillas", "Wok"
        )
        // The items are fixed category labels, with "Todas" at position 0, so the spinner starts
        // with that entry selected.
        var adaptear = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinereincogbsIng)

        adaptear.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
        binding.spinnerMainSocial.adapter=adaptear

        binding.spinnerMainSocial.onItemSelectedListener = object :

            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?, position: Int, id: Long
            ) {
                var item = parent.getItemAtPosition(position).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        // Starts the download only after every view exists, because the result is applied to the
        // views on the main thread in onPostExecute.
        FetchRecipesTask().execute("${baseUrl}listapost.php")



    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_ingre, menu)
        // The non-null assertion below requires that menu_ingre was inflated into a non-null menu
        // and contains _MNuevoIngre. Otherwise it throws.
        val item = menu?.findItem(R.id._MNuevoIngre)

        item!!.setIcon(ContextCompat.getDrawable(this, R.drawable.nuevo_24))
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id._MNuevoIngre -> {
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.nuevo_24))

                // Opens the same screen as the new-post button.
                startActivity(Intent(this@SocialMain, SocialPost::class.java))
            }

        }
        return super.onOptionsItemSelected(item)
    }

    private inner class NuevoPostClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            startActivity(Intent(this@SocialMain, SocialPost::class.java))
        }
    }

    private inner class MisPostClickListener: View.OnClickListener {
        override fun onClick(v: View?) {
            startActivity(Intent(this@SocialMain, socialMisPost::class.java))
        }
    }
    /**
     * Passes the post's recipe id, title, user and image under the keys id_receta, nombre,
     * usuariofuente and foto. FLAG_ACTIVITY_CLEAR_TOP makes the system clear any activities
     * stacked above an existing SocialViewReceta instead of adding a second copy on top.
     */
    override fun onPostClick(post: Post) {
        val intent = Intent(this@SocialMain, SocialViewReceta::class.java)

        intent.putExtra("id_receta", post.recipeId)
        intent.putExtra("nombre", post.title)
        intent.putExtra("usuariofuente", post.user)
        intent.putExtra("foto", post.image)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }
    inner class FetchRecipesTask : AsyncTask<String, Void, String>() {

        /**
         * Only urls[0] is used. If the read throws IOException, the Spanish error text is returned
         * instead. That text is not JSON, so parsing it in onPostExecute throws JSONException and
         * shows the connection toast.
         */
        override fun doInBackground(vararg urls: String): String {
            var reply =
                "No se puede recuperar la página web. La URL puede no ser válida."
            try {
                reply = readUrl(this@SocialMain, urls[0])
            } catch (e: IOException) {
            }
            return reply
        }

        override fun onPostExecute(result: String) {
            super.onPostExecute(result)

            // Obtener la cadena JSON principal y la matriz de resultados
            try {
                // Expects a top-level object holding a "resultado" array. Every element must have
                // id_receta, nombre, foto, id_usuario and alias. If any key is missing, parsing
                // stops with JSONException: posts added before that point remain in the list, but
                // the return below skips attaching the adapter.
                val jsonObject = JSONObject(result)

                val jsArray: JSONArray = jsonObject.getJSONArray("resultado")
                for (i in 0 until jsArray.length()) {

                    val jsonObject2: JSONObject = jsArray.getJSONObject(i)
                    val id = jsonObject2.getString("id_receta")
                    val nombre = jsonObject2.getString("nombre")
                    val foto = jsonObject2.getString("foto")

                    val id_u=jsonObject2.getString("id_usuario")
                    val nombredata=jsonObject2.getString("alias")

                    // Arguments are given as recipe id, user id, alias, name, photo. The foto+""
                    // concatenation yields a String value.
                    posts.add(Post(id, id_u, nombredata, nombre, foto+""))

                }


            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(this@SocialMain, "Revisa la conexion a internet", Toast.LENGTH_SHORT)
                    .show()
                return
            }

            try {
                // Sets the adapter on the RecyclerView
                val lvmainrecetas=findViewById<RecyclerView>(R.id.rvmainrecetas)
                lvmainrecetas.layoutManager=LinearLayoutManager(this@SocialMain)
                adapter = PostAdapter(posts, this@SocialMain)
                lvmainrecetas.adapter = adapter

                adapter!!.notifyDataSetChanged()
            } catch (e: Error) {
                // These failures are only logged to Crashlytics and are not rethrown, so the
                // screen stays open without a list. IndexOutOfBoundsException must come before
                // Exception because it is a subclass and would never be reached otherwise.
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Er "+e)
                FirebaseCrashlytics.getInstance().log(e.toString())
            }catch (ex: IndexOutOfBoundsException){
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas Eer "+ex)
                FirebaseCrashlytics.getInstance().log(ex.toString())
            }catch (e: Exception){
                FirebaseCrashlytics.getInstance().log("Error en onPostExecute lista recetas ex "+e)
                FirebaseCrashlytics.getInstance().log(e.toString())
            }
        }


    }
    companion object {

        private const val INITIAL_STATE = 0


        @Throws(IOException::class)
        private fun readUrl(recipesMain: SocialMain, s: String): String {
            var reply = ""

            val url = URL(s)
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
            connection.connect()

            val inputStream: InputStream = connection.inputStream
            val reader = BufferedReader(InputStreamReader(inputStream))

            try {
                var line = reader.readLine()
                while (line != null) {
                    reply += line
                    line = reader.readLine()
                }
            } finally {
                // Runs whether or not reading succeeded, so the stream is closed and the
                // connection released even when readLine throws.
                inputStream.close()
                connection.disconnect()
            }
            return reply
        }

    }
}
