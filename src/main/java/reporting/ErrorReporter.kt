package reporting

import com.netflix.cl.Platform

object ErrorReporter {
    /** Reports a fault that was handled. */
    @JvmStatic
    fun report(t: Throwable) {
        Platform.getErrorReporter().logHandledException(t.message)
    }
}
