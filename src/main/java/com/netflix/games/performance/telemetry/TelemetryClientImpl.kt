/*
 * Forwards telemetry from the public API to the injected InGameLoggingService without changing it.
 * Typed InGameEvent subclasses go through logEvent, and raw event data goes through sendCLEvent.
 * The companion decodes four check messages with NewGameStart.decrypt when the class loads.
 */
package com.netflix.games.performance.telemetry

class TelemetryClientImpl(
    private val inGameLoggingService: InGameLoggingService
) : TelemetryApi, TelemetryExtendedApi {

    /**
     * The event is passed through as-is, so its name and fields are whatever the subclass set.
     */
    override fun logEvent(inGameEvent: InGameEvent) {
        this.inGameLoggingService.logInGameEvent(inGameEvent)
    }

    /**
     * Both strings are passed straight through. Any parsing of eventDataJson happens in the
     * service, not here.
     */
    override fun sendCLEvent(clTypeName: String, eventDataJson: String) {
        this.inGameLoggingService.sendCLEvent(clTypeName, eventDataJson)
    }

    companion object {
        lateinit var eventCheckMessage: String
        lateinit var eventDataJsonCheckMessage: String
        lateinit var clTypeNameCheckMessage: String
        lateinit var inGameLoggingServiceCheckMessage: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            clTypeNameCheckMessage = NewGameStart.decrypt("")

            eventDataJsonCheckMessage = NewGameStart.decrypt("")

            inGameLoggingServiceCheckMessage = NewGameStart.decrypt("")

            eventCheckMessage = NewGameStart.decrypt("")

        }
    }
}
