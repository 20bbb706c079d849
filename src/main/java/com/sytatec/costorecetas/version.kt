/*
 * Shows a fixed screen of text and an image, first checking that all its views are present. Two of
 * the texts act as links: one opens ActivityCategoria and the other opens Login. VersionBinding
 * keeps just the root and those two texts, since they are the only views the code touches after
 * binding.
 */
package com.sytatec.costorecetas

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import databinding.VersionBinding

class version : AppCompatActivity() {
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
        // Views that are only looked up are still checked, so a layout lacking any of them throws
        // with its resource name before the screen is shown.
        ViewBindings.findChildViewById(view, R.id.imageView) as ImageView? ?: missingView(R.id.imageView)
        ViewBindings.findChildViewById(view, R.id.textView16) as TextView? ?: missingView(R.id.textView16)
        val firstText = ViewBindings.findChildViewById(view, R.id.textView19) as TextView? ?: missingView(R.id.textView19)
        val secondText = ViewBindings.findChildViewById(view, R.id.textView20) as TextView? ?: missingView(R.id.textView20)
        ViewBindings.findChildViewById(view, R.id.textView21) as TextView? ?: missingView(R.id.textView21)
        ViewBindings.findChildViewById(view, R.id.textView22) as TextView? ?: missingView(R.id.textView22)
        ViewBindings.findChildViewById(view, R.id.textView23) as TextView? ?: missingView(R.id.textView23)
        ViewBindings.findChildViewById(view, R.id.textView24) as TextView? ?: missingView(R.id.textView24)
        ViewBindings.findChildViewById(view, R.id.textView25) as TextView? ?: missingView(R.id.textView25)
        ViewBindings.findChildViewById(view, R.id.textView30) as TextView? ?: missingView(R.id.textView30)
        ViewBindings.findChildViewById(view, R.id.textView38) as TextView? ?: missingView(R.id.textView38)
        // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        val root = view as ConstraintLayout
        binding = VersionBinding(root, firstText, secondText)
        setContentView(root)

        // Each tap starts a new activity on top of this one without finishing it, so Back returns
        // to this screen.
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
