package mslexecutor

/** The server's answer to an MSL message. */
class MslResponse(val statusCode: Int, val headers: Map<String, String>, val body: ByteArray)
