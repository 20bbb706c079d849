/*
 * Fills a plain list with a fixed set of recipe category names once the layout is set, one name
 * per row; no row listener is attached and nothing is read from storage.
 */
package com.sytatec.costorecetas

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity

/**
 * The recipe categories of the social section, opened from the about screen.
 */
class ActivityCategoria : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before findViewById below, or listaCategorias is not found and
        // setting its adapter throws.
        setContentView(R.layout.activity_categoria)
        // The array order is the order shown; the adapter shows each string as given, with no
        // sorting.
        val categorias = arrayOf(
            "Aperitivos y Entremeses", "Arroces", "Aves", "Bebidas",
            "Bocadillo", "Café", "Carnes", "Cocina rápida", "Ensaladas",
            "Frutas", "Huevos", "Legumbres, Hortalizas y Verduras",
            "Pan, Bollería y Confitería",
            "Papillas y Purés básicos", "Pastas", "Patatas",
            "Pescados y Mariscos", "Platos principales", "Postres",
            "Recetas para bebés y niños", "Salsas, Bases y Condimentos",
            "Sopas", "Sushi", "Tortillas", "Wok"
        )
        findViewById<ListView>(R.id.listaCategorias).adapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, categorias)
    }
}
