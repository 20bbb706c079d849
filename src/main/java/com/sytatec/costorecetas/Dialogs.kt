/*
 * Starts the fusion ingredient picker for one fusion recipe, handing over its id and name as
 * extras.
 */
package com.sytatec.costorecetas

import android.content.Intent

/**
 * Fusion_Recetas' include-ingredient button: opens the ingredient picker for this fusion.
 */
class Dialogs {
    fun fusionIngredientsDialog(activity: Fusion_Recetas, recipeId: String, name: String) {
        val intent = Intent(activity, Lista_Ingredientes_Fusion::class.java)
        intent.putExtra("id_receta_fusion", recipeId)
        intent.putExtra("nombre_receta", name)
        // CLEAR_TOP brings back an existing picker in the task and closes the screens above it,
        // rather than stacking a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }
}
