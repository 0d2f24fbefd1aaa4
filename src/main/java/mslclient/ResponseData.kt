package mslclient

/** An answer as the requests read it. */
class ResponseData(val key: String, val headers: Map<String, String>?, val statusCode: Int, val data: ByteArray?) {
    val body: String?
        get() = data?.toString(Charsets.UTF_8)
}
