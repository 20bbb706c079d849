package app.listeners

/** A preparation step of the social post draft (table preparasocialtmp), tagged with the draft id. */
data class Preparation(val ingredientId: String, val preparation: String, val recipeId: String)
