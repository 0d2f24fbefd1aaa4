/*
 * Defines a field-less event under a fixed name. NewGameStart.decrypt decodes the name in the
 * companion init, which runs before any instance is built.
 */
package com.netflix.games.performance.telemetry

class FirstTimeUserExperienceStart : InGameEvent(eventName) {
    companion object {
        lateinit var eventName: String;

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            eventName = NewGameStart.decrypt("")

        }
    }
}
