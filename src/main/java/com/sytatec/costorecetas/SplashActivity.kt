/*
 * Reads the premium flag from the Preferencias file into purchaseStatus, then starts a SplashTimer
 * with this activity and the loading label, leaving what comes next to that timer.
 */
package com.sytatec.costorecetas

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Pantalla de inicio: cuenta atrás con SplashTimer y luego MainActivity (tras el anuncio de
 * apertura para quien no es premium).
 */
class SplashActivity : AppCompatActivity() {

    // Seconds left, kept by SplashTimer
    var remainingSeconds: Long = 0
    // premium preference: "No" shows the app-open ad first
    var purchaseStatus = "No"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val sp = getSharedPreferences("Preferencias", MODE_PRIVATE)
        // Kotlin's toString on a nullable String yields the non-null type, and the No default
        // covers a missing key.
        purchaseStatus = sp.getString("premium", "No").toString()
        val label = findViewById<TextView>(R.id.txtCarga)
        SplashTimer(this, label, 3000).start()
    }
}
