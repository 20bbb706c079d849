package app.listeners

/** A line of the current sale or of the shopping list: price, quantity and line total as shown text. */
data class InvoiceItem(
    val recipeId: String,
    val name: String,
    val price: String,
    val quantity: String,
    val recipeType: String,
    val total: String
)
