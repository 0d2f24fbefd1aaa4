package com.netflix.games.util

import com.netflix.games.Result

/** A class that logs through [logger] under [tag]. */
interface LoggingContext {
    val logger: Logger
    val tag: String

    fun logInfo(message: String) = logger.info(tag, message)

    fun Result<*, *>.logFailure() {
        if (this is Result.Failure<*>) logger.error(tag, error.toString())
    }
}
