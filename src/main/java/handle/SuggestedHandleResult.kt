package handle

import autohandle.SuggestedHandleStatus

/** The answer to a request for a suggested game handle. */
class SuggestedHandleResult(
    val status: SuggestedHandleStatus,
    handle: String? = null,
    delayMillis: Long = 0
) : SuggestedHandle(handle, delayMillis)
