package com.netflix.cl

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ConfigFlags

/** What the consolidated-log models use of the platform: its log, its error reporting and its clock. */
object Platform {
    private const val TAG = "CL"

    object LocalLogger {
        fun isDebug(): Boolean = ConfigFlags.enabled

        fun debug(format: String?, vararg args: Any?) = Log.debugf(TAG, format, *args)

        fun error(format: String?, vararg args: Any?) = Log.errorf(TAG, format, *args)
    }

    object ErrorReporter {
        fun logHandledException(message: String?) = Log.warn(TAG, message)
    }

    @JvmStatic
    fun getLocalLogger(): LocalLogger = LocalLogger

    @JvmStatic
    fun getErrorReporter(): ErrorReporter = ErrorReporter

    @JvmStatic
    fun getCurrentTimeInMs(): Long = System.currentTimeMillis()
}
