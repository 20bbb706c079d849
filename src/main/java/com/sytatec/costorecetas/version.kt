package com.sytatec.costorecetas

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.VersionBinding
import g.g_2

class version : g_2() {
    companion object {
        const val defaultValue = 0
    }

    //in null instantiate the Binding variables
    lateinit var binding: VersionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_version, null, false)
        // Falla si el layout no tiene una vista requerida
        fun missingView(id: Int): Nothing {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        n5.a.f(R.id.imageView, view) as ImageView? ?: missingView(R.id.imageView)
        n5.a.f(R.id.textView16, view) as TextView? ?: missingView(R.id.textView16)
        val firstText = n5.a.f(R.id.textView19, view) as TextView? ?: missingView(R.id.textView19)
        val secondText = n5.a.f(R.id.textView20, view) as TextView? ?: missingView(R.id.textView20)
        n5.a.f(R.id.textView21, view) as TextView? ?: missingView(R.id.textView21)
        n5.a.f(R.id.textView22, view) as TextView? ?: missingView(R.id.textView22)
        n5.a.f(R.id.textView23, view) as TextView? ?: missingView(R.id.textView23)
        n5.a.f(R.id.textView24, view) as TextView? ?: missingView(R.id.textView24)
        n5.a.f(R.id.textView25, view) as TextView? ?: missingView(R.id.textView25)
        n5.a.f(R.id.textView30, view) as TextView? ?: missingView(R.id.textView30)
        n5.a.f(R.id.textView38, view) as TextView? ?: missingView(R.id.textView38)
        val root = view as ConstraintLayout
        binding = VersionBinding(root, firstText, secondText)
        setContentView(root)

        binding.firstText.setOnClickListener{
            val intent = Intent(this,ActivityCategoria::class.java)
            startActivity(intent)
        }

        binding.secondText.setOnClickListener{
            val intent = Intent(this,Login::class.java)
            startActivity(intent)
        }
    }

}
