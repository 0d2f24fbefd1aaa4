/*
 * Declares the suspending operations for registering and revoking a notification token and for
 * handling an incoming notification event with its JSON data. Each operation returns a Result
 * whose error side is its own sealed hierarchy, so a caller's when over the error can be
 * exhaustive.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result
import com.netflix.games.messaging.notifications.NotificationEvent

internal interface NotificationsService {
    sealed interface RegisterNotificationTokenError {
        object Timeout : RegisterNotificationTokenError {
            override fun toString() = DeepLinksClientImpl.decryptString("")
        }
        object Offline : RegisterNotificationTokenError {
            override fun toString() = DeepLinksClientImpl.decryptString("")
        }
        data class System(val throwable: Throwable) : RegisterNotificationTokenError
        /**
         * Network keeps the status code as a plain Int and the message as nullable, so callers
         * must handle a missing message.
         */
        data class Network(
            val statusCode: Int,
            val message: String?
        ) : RegisterNotificationTokenError
    }

    suspend fun registerNotificationToken(
        notificationToken: NotificationToken,
    ): Result<Unit, out RegisterNotificationTokenError>

    sealed interface RevokeNotificationTokenError {
        object Timeout : RevokeNotificationTokenError {
            override fun toString() = DeepLinksClientImpl.decryptString("")
        }
        object Offline : RevokeNotificationTokenError {
            override fun toString() = DeepLinksClientImpl.decryptString("")
        }
        data class System(val throwable: Throwable) : RevokeNotificationTokenError
        data class Network(
            val statusCode: Int,
            val message: String?
        ) : RevokeNotificationTokenError
    }

    suspend fun revokeNotificationToken(
        notificationToken: NotificationToken,
    ): Result<Unit, out RevokeNotificationTokenError>

    /**
     * Event handling has only one failure case, a wrapped Throwable, with no timeout, offline or
     * network variants.
     */
    sealed interface NotifyNotificationEventError {
        data class System(val throwable: Throwable) : NotifyNotificationEventError
    }

    suspend fun handleNotificationEvent(
        notificationEvent: NotificationEvent,
        jsonData: String,
    ): Result<Unit, out NotifyNotificationEventError>
}
