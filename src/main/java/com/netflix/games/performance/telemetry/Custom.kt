/*
 * Custom is an in-game event whose name is passed in by the caller and carried with a free-form
 * data string. Its companion decodes two check messages at class load through
 * NewGameStart.decrypt.
 */
package com.netflix.games.performance.telemetry

class Custom(
    name: String,
    val data: String
) : InGameEvent(name) {
    companion object {
        lateinit var dataCheckMessage: String;
        lateinit var nameCheckMessage: String;

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            dataCheckMessage = NewGameStart.decrypt("")

            nameCheckMessage = NewGameStart.decrypt("")

        }
    }
}
