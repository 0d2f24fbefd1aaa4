package callback

/** Told how a logging upload ended; [id] names the upload. */
interface LoggingCallback {
    fun onSuccess(id: String)

    fun onFailure(id: String)
}
