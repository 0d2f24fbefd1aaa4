/*
 * Base type for every event shown here, holding the name each subclass passes to its constructor.
 */
package com.netflix.games.performance.telemetry

abstract class InGameEvent(name: String) {
    /**
     * Marks the backing field transient, so serializers that honour that flag leave the name out.
     */
    @Transient
    val name: String

    init {
        this.name = name
    }

    companion object {
        lateinit var nameCheckMessage: String;

        /**
         * This companion has no init block, so nameCheckMessage stays unset until this method is
         * called.
         */
        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            nameCheckMessage = NewGameStart.decrypt("")

        }
    }
}
