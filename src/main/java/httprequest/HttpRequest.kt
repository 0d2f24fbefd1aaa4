package httprequest

/** A request as it is written to the debug log. */
data class HttpRequest(
    val url: String?,
    val method: String,
    val headers: Map<String, String>,
    val extras: Any?,
    val body: String
)
