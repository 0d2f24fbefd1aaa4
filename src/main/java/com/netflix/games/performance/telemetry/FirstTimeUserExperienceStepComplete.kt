/*
 * Defines an event that carries a numeric step, stored as a Double, plus a step name and an
 * optional description that defaults to empty. Its fixed event name and two check messages are
 * decoded once, when the class loads.
 */
package com.netflix.games.performance.telemetry

class FirstTimeUserExperienceStepComplete(
    val stepNumber: Double,
    val stepName: String,
    val stepDesc: String = ""
) : InGameEvent(eventName) {
    companion object {
        lateinit var eventName: String
        lateinit var stepDescCheckMessage: String
        lateinit var stepNameCheckMessage: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            // All three strings go through NewGameStart.decrypt, which loads NewGameStart and
            // builds its key table first if needed.
            stepNameCheckMessage = NewGameStart.decrypt("")

            stepDescCheckMessage = NewGameStart.decrypt("")

            eventName = NewGameStart.decrypt("")

        }
    }
}
