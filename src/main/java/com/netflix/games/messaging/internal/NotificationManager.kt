/*
 * Reports whether notifications are enabled as a Result whose only failure wraps a Throwable.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result

interface NotificationManager {
  fun areNotificationsEnabled(): Result<Boolean, AreNotificationsEnabledError>

  sealed interface AreNotificationsEnabledError {
    data class System(val throwable: Throwable) : AreNotificationsEnabledError
  }
}
