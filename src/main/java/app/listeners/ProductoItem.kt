package app.listeners

/** A product to sell or count: a recipe, a fusion recipe or an ingredient (tipoReceta); stock may be null. */
data class ProductoItem(val id: String, val nombre: String, val precio: String, val tipoReceta: String, val stock: String?)
