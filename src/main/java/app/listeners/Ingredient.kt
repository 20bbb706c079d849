package app.listeners

/** An ingredient row: package size (cantidad), unit, formatted price and stock. */
data class Ingredient(
    val id: String,
    val nombre: String,
    val cantidad: String,
    val unidad: String,
    val precio: String,
    val stock: String
)
