package app.listeners

/** A fusion recipe of the fusion list, with its cost and sale total as shown text. */
data class FusionItem(val id: String, val nombre: String, val costo: String, val total: String)
