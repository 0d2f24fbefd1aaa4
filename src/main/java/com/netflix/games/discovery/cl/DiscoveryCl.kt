package com.netflix.games.discovery.cl

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.discovery.models.GameTrackingInfo

/** The consolidated-logging events of the game discovery page. */
class DiscoveryCl(private val gamePlaySessionId: String?) {
    private val impressions = HashSet<GameTrackingInfo>()

    /** A game card was selected. */
    fun logDiscoveryEvent(trackingInfo: GameTrackingInfo) {
        Logger.logEvent(Selected(null, AppView.netflixGameMenu, null, trackingInfo))
    }

    /** A game card was shown; each card is logged once per page. */
    fun logTrackingInfo(trackingInfo: GameTrackingInfo) {
        if (synchronized(impressions) { impressions.add(trackingInfo) }) {
            Logger.logEvent(Presented(AppView.netflixGameMenu, false, trackingInfo))
        }
    }

    fun formatTrackingInfo(trackingInfo: GameTrackingInfo): String = trackingInfo.toJSONObject().toString()

    fun logDiscoveryNetworkError(message: String) = logError(ErrorType.network, message)

    fun logDiscoveryError(message: String) = logError(ErrorType.generic_sdk_unavailable, message)

    /** Forgets the cards logged so far, before a new page is shown. */
    fun flush() {
        synchronized(impressions) { impressions.clear() }
    }

    private fun logError(type: ErrorType, message: String) {
        Logger.logEvent(ErrorOccurred(null, type, ErrorDetails(message, null, false, null, null), gamePlaySessionId))
    }
}
