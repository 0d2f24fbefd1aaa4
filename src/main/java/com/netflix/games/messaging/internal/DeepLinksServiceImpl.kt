/*
 * Checks that a deep link parses as a URI with a scheme, then logs it, with whether the game
 * handled it, as a debug event. Each outcome comes back as a Result, not as an exception.
 */
package com.netflix.games.messaging.internal

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DebugEvent
import com.netflix.games.Result
import org.json.JSONObject
import java.net.URI
import java.net.URISyntaxException

/**
 * Reports the deep links that opened the game to the consolidated log; a link without a scheme is malformed.
 */
internal class DeepLinksServiceImpl : DeepLinksService {
    override suspend fun handleDeepLink(
        deepLinkUrl: String,
        processedByGame: Boolean,
    ): Result<Unit, DeepLinksService.HandleDeepLinkError> {
        // A URISyntaxException is folded into the same null as a missing scheme, so both give
        // MalformedUrl; a relative path, for one, parses but has no scheme.
        val uri = try {
            URI(deepLinkUrl)
        } catch (e: URISyntaxException) {
            null
        }
        if (uri?.scheme == null) return Result.Failure(DeepLinksService.HandleDeepLinkError.MalformedUrl(deepLinkUrl))
        return try {
            Logger.logEvent(DebugEvent(JSONObject().put("deepLinkUrl", deepLinkUrl).put("processedByGame", processedByGame)))
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Failure(DeepLinksService.HandleDeepLinkError.System(e))
        }
    }
}
