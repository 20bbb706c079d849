/*
 * Signs a user in against a remote script. HttpTask fetches the reply through downloadPage on a
 * background thread and parses it on the main thread, reading resultado as an array of objects
 * with a login field. "Correcto" saves the session in the Preferencias file and closes the screen;
 * "Fail", or a reply that is not that JSON, shows a message both in a toast and in statusText.
 */
package com.sytatec.costorecetas

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.listeners.LoginResultCallback
import app.listeners.MultiClickListener
import app.listeners.SearchButtonListener
import com.google.android.gms.ads.MobileAds
import databinding.LoginBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONException
import org.json.JSONObject

/**
 * Account sign-in (login.php): accept, register and forgot-password links. A good reply stores
 * email, logeado "Si" and id_usuario, as socialLogin does, and closes the screen.
 */
class Login : AppCompatActivity() {
    @JvmField val baseUrl = "https://app-server.example/costorecetas/app/"
    lateinit var binding: LoginBinding
    companion object {
        /**
         * Blocking network call, so it has to run off the main thread, as HttpTask does. With no
         * form the request is a plain GET; setting doOutput makes HttpURLConnection send a POST
         * with the form as its body.
         */
        fun downloadPage(pageUrl: String?, form: String? = null) : String{
            val con = URL(pageUrl).openConnection() as HttpURLConnection
            // The credentials go in a POST body, out of the URL
            if (form != null) {
                con.doOutput = true
                // Getting the output stream opens the connection, so the body has to be written
                // before connect() and before the reply is read.
                con.outputStream.use { it.write(form.toByteArray()) }
            }
            con.connect()
            val `is` = con.inputStream
            val r = BufferedReader(InputStreamReader(`is`))
            // Reply lines are joined without their line breaks, which leaves a JSON reply intact.
            var total = ""
            var line = r.readLine()
            while (line != null) {
                total += line
                line = r.readLine()
            }
            `is`.close()
            return total
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        MobileAds.initialize(this, LoginResultCallback())

        binding.acceptButton.setOnClickListener(MultiClickListener(this, 1))
        binding.registerText.setOnClickListener(SearchButtonListener(this, 2))
        binding.forgotText.setOnClickListener {
            startActivity(Intent(this, Recuperacion_Clave::class.java))
        }
    }

    inner class HttpTask : AsyncTask<String?, Any?, Any?>(){
        override fun doInBackground(vararg params: String?): Any{
            // Returned when the request throws an IOException; this text is not JSON, so
            // onPostExecute ends in the connection-error message.
            var text = "No se puede recuperar la página web. La URL puede no ser válida."
            try {
                text = downloadPage(params[0], params[1])
            } catch (e: IOException) {
            }
            return text
        }

        override fun onPostExecute(result: Any?) {
            try {
                // The reply must be an object holding a resultado array; any other shape throws
                // JSONException and goes to the catch below.
                val salida = JSONObject(result as String).getJSONArray("resultado")
                for (i in 0 until salida.length()) {
                    val json_data = salida.getJSONObject(i)
                    // An entry with no login field also throws JSONException and ends in the
                    // connection message.
                    val EstResultado = json_data.getString("login")
                    if (EstResultado == "Correcto"){
                        // Recetas reads logeado and id_usuario from this same file to decide
                        // whether to send backups and whose they are; the email is taken from the
                        // form and the id from the reply.
                        val editor = getSharedPreferences("Preferencias", Context.MODE_PRIVATE).edit()
                        editor.putString("email", binding.emailInput.text.toString())
                        editor.putString("logeado", "Si")
                        editor.putString("id_usuario", json_data.getString("id"))
                        editor.apply()
                        // finish() does not stop the loop, so any entries after this one are still
                        // handled.
                        finish()
                    } else if (EstResultado == "Fail") {
                        Toast.makeText(this@Login, "Email o Clave incorrecta", Toast.LENGTH_SHORT).show()
                        binding.statusText.setText("Email o Clave incorrecta")
                    }
                }
            } catch (e: JSONException) {
                Toast.makeText(this@Login, "Revisa la conexion a internet", Toast.LENGTH_SHORT).show()
                binding.statusText.setText("Revisa la conexion a internet")
            }
        }
    }
}
