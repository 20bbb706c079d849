package app.listeners

/** An entry of a fusion recipe: a recipe or an ingredient (tipo "receta" or "ingrediente"), with line cost, quantity and unit cost. */
data class DetalleFusionItem(
    val idReceta: String,
    val nombre: String,
    val costo: String,
    val cantidad: String,
    val precio: String,
    val tipo: String
)
