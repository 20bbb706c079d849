/*
 * Sends the registration form to the server and acts on its JSON reply. RegisterTask does the
 * work: onPreExecute copies the alias on the main thread, doInBackground posts the form through
 * readUrl, and onPostExecute reads each login state. The alias travels through newAlias until a
 * Creado reply stores it in the Preferencias file and opens SocialMain.
 */
package com.sytatec.costorecetas

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.listeners.RegistroResultCallback
import app.listeners.SearchButtonListener
import com.google.android.gms.ads.MobileAds
import databinding.RegistroLoginBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Registration form (registrousuario.php): email, password twice and alias, checked by
 * SearchButtonListener kind 4, which runs RegisterTask.
 */
class Registro_Login : AppCompatActivity() {
    @JvmField val baseUrl = "https://app-server.example/costorecetas/app/"
    lateinit var binding: RegistroLoginBinding
    private var newAlias = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegistroLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MobileAds.initialize(this, RegistroResultCallback())

        binding.btnRegistrar.setOnClickListener(SearchButtonListener(this, 4))
    }

    /**
     * POSTs form as the request body and returns the reply with line breaks dropped, so the lines
     * "{" and "}" come back as "{}"; an HTTP error status surfaces as an IOException from
     * inputStream.
     */
    private fun readUrl(urlString: String, form: String): String {
        val urlConnection = URL(urlString).openConnection() as HttpURLConnection
        // Enabling output makes HttpURLConnection send a POST rather than a GET.
        urlConnection.doOutput = true
        urlConnection.outputStream.use { it.write(form.toByteArray()) }
        urlConnection.connect()
        val `is` = urlConnection.inputStream
        val reader = BufferedReader(InputStreamReader(`is`))
        var text = ""
        var line = reader.readLine()
        while (line != null) {
            text += line
            line = reader.readLine()
        }
        `is`.close()
        return text
    }

    /**
     * Reads the registration response and opens the social screen when the user was created.
     */
    inner class RegisterTask :
        AsyncTask<String, Void, String>() {

        /**
         * Runs on the main thread before the request, so the stored alias is the one typed at
         * submit time, even if the field is edited while waiting.
         */
        override fun onPreExecute() {
            newAlias = binding.alias.text.toString()
        }

        override fun doInBackground(
            vararg urls: String,
        ): String {
            // On failure a plain-text message is returned instead of JSON; onPostExecute cannot
            // parse it and shows the connection toast.
            return try {
                readUrl(
                    urls[0],
                    urls[1],
                )
            } catch (e: IOException) { //If the connection has some problems.
                "No se puede recuperar la página web. La URL puede no ser válida."
            }
        }

        override fun onPostExecute(
            content: String?,
        ) {
            val arreglo: JSONArray
            val select = this@Registro_Login
            try {
                //Get the JSON object
                arreglo = JSONObject(
                    content,
                ).getJSONArray("resultado")
                // An empty array does nothing, and login values other than Creado or Existe are
                // ignored; {"resultado":[{"login":"Existe"}]} shows only the duplicate-name toast.
                for (i in 0 until arreglo.length()) { //Get the in the json array
                    val objeto = arreglo.getJSONObject(i)
                    val estado = objeto.getString("login")
                    if (estado == "Creado") { //This matches the successfully adding user log in
                        val preferencias =
                            select.getSharedPreferences("Preferencias", MODE_PRIVATE)
                        val editor = preferencias.edit()
                        editor.putString("alias", newAlias)
                        // apply updates the in-memory preferences at once, so SocialMain can read
                        // the new alias before the disk write ends.
                        editor.apply()
                        val themes = Intent(
                            select,
                            SocialMain::class.java,
                        )
                        select.startActivity(themes)
                    } else if (estado == "Existe") { ////This matches the already exist user name
                        val toast =
                            Toast.makeText(
                                select,
                                "Ese nombre usuario ya esta registrado",
                                Toast.LENGTH_SHORT,
                            )
                        toast.show()
                    }
                }
            } catch (e: JSONException) { //This matches the An error has occurred
                e.printStackTrace()
                val toast =
                    Toast.makeText(
                        select,
                        "Revisa la conexion a internet",
                        Toast.LENGTH_SHORT,
                    )
                toast.show()
            }
        }
    }
}
