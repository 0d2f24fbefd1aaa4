/*
 * Declares the suspending deep-link handler; its Result fails either with a wrapped Throwable or
 * with the rejected URL.
 */
package com.netflix.games.messaging.internal

import com.netflix.games.Result

interface DeepLinksService {
  suspend fun handleDeepLink(
    deepLinkUrl: String,
    processedByGame: Boolean,
  ): Result<Unit, HandleDeepLinkError>

  sealed interface HandleDeepLinkError {
    data class System(val throwable: Throwable) : HandleDeepLinkError

    data class MalformedUrl(val url: String) : HandleDeepLinkError
  }
}
