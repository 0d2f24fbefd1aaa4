/*
 * Appends the request id to the caller's builder, changing it, and logs the result at debug level.
 */
package logutils

import com.netflix.mediaclient.Log

object LogHelper {
    /** Logs [message] followed by [requestId]. */
    @JvmStatic
    fun appendAndLog(message: StringBuilder, requestId: String?, tag: String) {
        Log.debug(tag, message.append(requestId).toString())
    }
}
