/*
 * Shows a screen with one button that hands a fixed web address to the system as a view intent, so
 * a browser or another app that resolves web links opens it; the ads SDK is started alongside.
 */
package com.sytatec.costorecetas

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.listeners.RecuperacionClaveResultCallback
import com.google.android.gms.ads.MobileAds

/**
 * Password recovery, opened by the login's forgot link. No recovery request is known to the
 * server, so it opens the app's web page, where the account is kept.
 */
class Recuperacion_Clave : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recuperacion_clave)
        MobileAds.initialize(this, RecuperacionClaveResultCallback())

        // The intent leaves this app, and this activity stays in the back stack underneath.
        findViewById<Button>(R.id.btnRecuperarClave).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/")))
        }
    }
}
