package com.netflix.games.performance.telemetry

/** In-game events, as a game logs them. */
interface TelemetryApi {
    fun logEvent(inGameEvent: InGameEvent)
}
