/*
 * Defines an event with no fields beyond its fixed name. The companion decodes that name at class
 * load, so it is already set when the superclass constructor reads it.
 */
package com.netflix.games.performance.telemetry

class FirstTimeUserExperienceComplete : InGameEvent(eventName) {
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
