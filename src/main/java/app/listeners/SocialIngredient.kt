package app.listeners

/** An ingredient of the social post draft (table ingresocialtmp). */
data class SocialIngredient(val ingredientId: String, val ingredientName: String, val quantity: String, val unit: String)
