/*
 * Defines an event for a finished checkpoint, carrying its number as a Double, its name, its type
 * and an optional description. The fixed event name and three check messages are decoded by
 * NewGameStart.decrypt when the companion loads.
 */
package com.netflix.games.performance.telemetry

/**
 * checkpointDesc defaults to empty, so callers may pass just the first three values.
 */
class ProgressCheckpointComplete(
    val checkpointNumber: Double,
    val checkpointName: String,
    val checkpointType: String,
    val checkpointDesc: String = ""
) : InGameEvent(eventName) {
    companion object {
        lateinit var eventName: String;
        lateinit var checkpointDescCheckMessage: String;
        lateinit var checkpointTypeCheckMessage: String;
        lateinit var checkpointNameCheckMessage: String;

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            checkpointNameCheckMessage = NewGameStart.decrypt("")

            checkpointTypeCheckMessage = NewGameStart.decrypt("")

            checkpointDescCheckMessage = NewGameStart.decrypt("")

            // eventName is assigned in the companion init, which finishes before any constructor
            // passes it to InGameEvent.
            eventName = NewGameStart.decrypt("")

        }
    }
}
