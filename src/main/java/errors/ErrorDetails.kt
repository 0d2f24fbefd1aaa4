package errors

import com.netflix.mediaclient.StatusCode

/** What the error screen shows: the status, its message and whether that message is shown. */
data class ErrorDetails(
    val statusCode: StatusCode,
    val message: String?,
    private val showMessage: Boolean,
) {
    fun shouldShowMessage(): Boolean = showMessage && !message.isNullOrBlank()
}
