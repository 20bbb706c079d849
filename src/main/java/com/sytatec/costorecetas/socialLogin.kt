/*
 * Signs a user in against a remote PHP endpoint and remembers the session in the "Preferencias"
 * shared preferences. onCreate builds the screen and goes straight to SocialMain when a saved
 * "logeado" flag says "Si". The sign-in button passes the endpoint URL and a form-encoded body to
 * LoginTask. LoginTask posts it through downloadPage on a background thread, then parses the JSON
 * reply on the main thread. A "Correcto" reply writes email, flag and user id to preferences,
 * which later launches read.
 */
package com.sytatec.costorecetas

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.gms.ads.AdView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import databinding.ActivitySocialLoginBinding
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONException
import org.json.JSONObject

class socialLogin : AppCompatActivity() {
    //instanciara datos
    val baseUrl = "https://app-server.example/costorecetas/app/"
    var logged = ""
    companion object {
        const val defaultValue = 0
        /**
         * Sends a GET, or a POST when form is given, and returns the whole response body as one
         * string. It runs on the calling thread, so Android requires it to be called off the main
         * thread.
         */
        fun downloadPage(login: socialLogin, pageUrl: String?, form: String? = null) : String{
            val obj = URL(pageUrl);
            val con = obj.openConnection() as HttpURLConnection
            // The credentials go in a POST body, out of the URL
            if (form != null) {
                // Setting doOutput turns the request into a POST, and the body has to be written
                // before the response stream is opened.
                con.doOutput = true
                con.outputStream.use { it.write(form.toByteArray()) }
            }
            con.connect()

            val `is` = con.inputStream // Conservamos el InputStream.

            val r = BufferedReader(InputStreamReader(`is`) )
            var total = ""
            var line : String?
            try {
                line = r.readLine()
                // readLine drops line breaks, so lines are joined with no separator: a reply split
                // as {"a": and 1} comes back as {"a":1}, which still parses as JSON.
                while (line != null) {
                    total += line
                    line = r.readLine()
                }
            } finally {
                // The stream is closed and the connection dropped even when a read throws, and
                // that exception still reaches the caller.
                `is`.close()
                con.disconnect()
            }
            return total
        }
    }
    lateinit var binding: ActivitySocialLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_social_login, null, false)
        // Falla si el layout no tiene una vista requerida
        fun missingView(id: Int): Nothing {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Views that are only looked up and not kept are still checked, so a layout missing any of
        // them fails here at start-up rather than later.
        val loginButton = ViewBindings.findChildViewById(view, R.id._Btn_Aceptar_LoginS) as Button? ?: missingView(R.id._Btn_Aceptar_LoginS)
        val passwordField = ViewBindings.findChildViewById(view, R.id._Txt_ClaveS) as TextInputEditText? ?: missingView(R.id._Txt_ClaveS)
        val emailField = ViewBindings.findChildViewById(view, R.id._Txt_EmailS) as TextInputEditText? ?: missingView(R.id._Txt_EmailS)
        ViewBindings.findChildViewById(view, R.id._Txt_Olvide_ClaveS) as TextView? ?: missingView(R.id._Txt_Olvide_ClaveS)
        ViewBindings.findChildViewById(view, R.id._Txt_RegistrarmeS) as TextView? ?: missingView(R.id._Txt_RegistrarmeS)
        ViewBindings.findChildViewById(view, R.id.adView12) as AdView? ?: missingView(R.id.adView12)
        ViewBindings.findChildViewById(view, R.id.imageView2) as ImageView? ?: missingView(R.id.imageView2)
        ViewBindings.findChildViewById(view, R.id.textInputLayout13) as TextInputLayout? ?: missingView(R.id.textInputLayout13)
        ViewBindings.findChildViewById(view, R.id.textInputLayout8) as TextInputLayout? ?: missingView(R.id.textInputLayout8)
        ViewBindings.findChildViewById(view, R.id.textView60) as TextView? ?: missingView(R.id.textView60)
        val infoText = ViewBindings.findChildViewById(view, R.id.txt_informacion_loginS) as TextView? ?: missingView(R.id.txt_informacion_loginS)
        val root = view as ConstraintLayout
        binding = ActivitySocialLoginBinding(root, loginButton, passwordField, emailField, infoText)
        setContentView(root)
        //Leer Preferencias Guardadas
        val Prefs = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
        val Premium = Prefs.getString("premium", "No")
        val versionDbLocal = Prefs.getInt("versionDb", 5)
        // A missing key falls back to "No", so a first launch shows the form instead of jumping to
        // SocialMain.
        logged = Prefs.getString("logeado", "No").toString()
        val user = Prefs.getString("email", "")
        // LoginTask writes "Si" to this key after a "Correcto" reply.
        if (logged == "Si") {
            //intent
            val intent = Intent(this,SocialMain::class.java)
            startActivity(intent)
        }

        binding.loginButton.setOnClickListener {
            // Both fields are URL-encoded so characters such as & or = cannot split the form: a
            // password a&b is sent as clave=a%26b.
            LoginTask().execute(baseUrl + "sign_in.php", "email=" + URLEncoder.encode(binding.emailField.text.toString(), "UTF-8") + "&clave=" + URLEncoder.encode(binding.passwordField.text.toString(), "UTF-8"))
        }
    }

    /**
     * params[0] is the endpoint URL and params[1] the form body. doInBackground runs off the main
     * thread, and onPostExecute runs back on it, where the views can be touched.
     */
    internal inner class LoginTask : AsyncTask<String?, Any?, Any?>(){
        override fun doInBackground(vararg params: String?): Any{
            // On IOException this text is returned unchanged; it is not JSON, so onPostExecute
            // lands in its JSONException branch and shows the connection message.
            var text = "No se puede recuperar la página web. La URL puede no ser válida."
            try {
                text = downloadPage(this@socialLogin,params[0],params[1])
            } catch (e: IOException) {
            }
            return text
        }

        override fun onPostExecute(result: Any?) {
            try {
                //RESULTADO JSON
                val JSONObject = JSONObject(result as String)
                // The reply must be an object with a "resultado" array whose entries carry "login"
                // and, on success, "id"; an empty array changes nothing on screen.
                val salida = JSONObject.getJSONArray("resultado")
                for (i in 0 until salida.length()) {
                    val json_data = salida.getJSONObject(i)
                    var EstResultado = json_data.getString("login")
                    // Values other than "Correcto" and "Fail" are passed over without any message.
                    if (EstResultado == "Correcto"){
                        var EstId = json_data.getString("id")
                        // These are the keys onCreate reads on the next start, so a later launch
                        // skips straight to SocialMain.
                        val Prefs = getSharedPreferences("Preferencias", Context.MODE_PRIVATE)
                        val editor = Prefs.edit()
                        editor.putString("email", binding.emailField.text.toString())
                        editor.putString("logeado", "Si")
                        editor.putString("id_usuario", EstId)
                        editor.apply()
                        val intent = Intent(this@socialLogin,SocialMain::class.java)
                        startActivity(intent)
                        // finish removes this screen so Back from SocialMain does not return to
                        // the sign-in form.
                        finish()
                    } else if (EstResultado == "Fail") {
                        Toast.makeText(
                            this@socialLogin,
                            "Email o Clave incorrecta",
                            Toast.LENGTH_SHORT).show()
                        binding.infoText.setText("Email o Clave incorrecta");
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(
                    this@socialLogin,
                    "Revisa la conexion a internet",
                    Toast.LENGTH_SHORT).show()
                binding.infoText.setText("Revisa la conexion a internet");
            }
        }
    }


}
