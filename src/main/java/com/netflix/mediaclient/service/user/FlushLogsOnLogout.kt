/*
 * Suspending extension that flushes the logging agent's pending logs; any failure, including a
 * failed cast to LogFlusher, is logged and swallowed.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import logging.LogFlusher

private val FLUSH_ERROR_MESSAGE = StringDecoder.decode("")

private val LOG_TAG = StringDecoder.decode("")

suspend fun UserAgentImpl.flushLogsOnLogout() {
    try {
        (loggingAgentLazy.value as LogFlusher).flush()
    } catch (t: Throwable) {
        Log.debugException(LOG_TAG, t, FLUSH_ERROR_MESSAGE)
    }
}
