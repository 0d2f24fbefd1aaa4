/*
 * Declares suspending persistence for a single notification token, with one read and one write,
 * each returning a Result. Reading separates a token that was never stored (NotSet) from one that
 * fails to parse, which wraps NotificationToken.ParseError, and from system exceptions.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result

internal interface NotificationsStore {

    sealed interface ReadNotificationTokenError {
        object NotSet : ReadNotificationTokenError
        data class ParseError(val error: NotificationToken.ParseError) : ReadNotificationTokenError
        data class System(val throwable: Throwable) : ReadNotificationTokenError
    }

    suspend fun readNotificationToken(): Result<NotificationToken, out ReadNotificationTokenError>

    sealed interface WriteNotificationTokenError {
        data class System(val throwable: Throwable) : WriteNotificationTokenError
    }

    suspend fun writeNotificationToken(notificationToken: NotificationToken): Result<Unit, out WriteNotificationTokenError>
}
