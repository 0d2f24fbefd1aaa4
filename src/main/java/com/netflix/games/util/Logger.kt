package com.netflix.games.util

import com.netflix.mediaclient.Log

/** Writes the game clients' log lines to the SDK's log. */
class Logger {
    fun info(tag: String, message: String) = Log.info(tag, message)

    fun error(tag: String, message: String) = Log.error(tag, message)
}
