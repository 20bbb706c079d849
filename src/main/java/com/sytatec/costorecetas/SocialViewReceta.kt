/*
 * Fills one screen from three string extras and loads the photo with Glide, whose request follows
 * this activity's lifecycle.
 */
package com.sytatec.costorecetas

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide

/**
 * One post of the feed: its name, author and photo, from the extras SocialMain sends.
 */
class SocialViewReceta : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_view_receta)
        findViewById<TextView>(R.id.txtNombreReceta).text = intent.getStringExtra("nombre")
        findViewById<TextView>(R.id.txtUsuarioFuente).text = intent.getStringExtra("usuariofuente")
        // orEmpty makes a missing extra equal to an empty one, so both show the ic_cloud mipmap;
        // any other string goes to Glide as the image source.
        val foto = intent.getStringExtra("foto").orEmpty()
        Glide.with(this)
            .load(if (foto == "") R.mipmap.ic_cloud else foto)
            .into(findViewById<ImageView>(R.id.imgFotoReceta))
    }
}
