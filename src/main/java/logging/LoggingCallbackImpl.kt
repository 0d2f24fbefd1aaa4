package logging

import callback.LoggingCallback

/** Hands the outcome of an upload to [done]: the upload's id, and whether it went up. */
class LoggingCallbackImpl(private val done: (String, Boolean) -> Unit) : LoggingCallback {
    override fun onSuccess(id: String) = done(id, true)

    override fun onFailure(id: String) = done(id, false)
}
