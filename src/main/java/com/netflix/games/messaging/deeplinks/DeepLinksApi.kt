package com.netflix.games.messaging.deeplinks

/** Tells the SDK of a deep link that opened the game. */
interface DeepLinksApi {
    fun handleDeepLink(deepLinkUrl: String, processedByGame: Boolean)
}
