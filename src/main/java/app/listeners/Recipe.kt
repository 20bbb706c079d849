package app.listeners

/** A recipe row of the recipe list: cost, margin, sale total, portions and unit price as shown text. */
data class Recipe(
    val recipeId: String,
    val name: String,
    val cost: String,
    val profitPercent: String,
    val total: String,
    val servings: String,
    val portionPrice: String,
    val photo: String
)
