package mslutils

import mslclient.ExecutionRequest

object MslUtils {
    /** Lets go of the request's message once it was sent. */
    @JvmStatic
    fun release(request: ExecutionRequest) {
        request.message = null
        request.requestInfo = null
    }
}
