package app.listeners

/** An invoice of the sales history; total is the stored text and may be null. */
data class HistorialItem(val invoiceId: String, val client: String, val date: String, val total: String?)
