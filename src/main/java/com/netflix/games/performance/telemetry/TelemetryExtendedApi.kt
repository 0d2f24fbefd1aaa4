package com.netflix.games.performance.telemetry

/** Raw consolidated-logging events, as the SDK's own engine plugins send them. */
interface TelemetryExtendedApi {
    fun sendCLEvent(clTypeName: String, eventDataJson: String)
}
