package mslclient

import java.net.URL

/** An MSL message as it is sent: a POST of [body] to [url] with [headers]. */
class MslHttpMessage(val url: URL, val headers: Map<String, String>, val body: ByteArray)
