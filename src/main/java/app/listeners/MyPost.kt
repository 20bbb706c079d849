package app.listeners

/** One of the user's own posts (listamipost.php). */
data class MyPost(val recipeId: String, val title: String, val image: String)
