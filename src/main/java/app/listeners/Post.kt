package app.listeners

/** A recipe post of the social feed (listapost.php). */
data class Post(val recipeId: String, val userId: String, val user: String, val title: String, val image: String)
