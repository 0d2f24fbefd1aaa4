package com.netflix.games.performance.crashreporting

/**
 * Model for feeding crash reporter configuration.
 */
data class CrashReporterConfig(
    /**
     * Project ID for the game
     */
    val projectId: String,

    /**
     * Application ID
     */
    val applicationId: String,

    /**
     * Application version
     */
    val applicationVersion: String?,

    /**
     * Build version
     */
    val applicationBuildVersion: String?,


    /**
     * The model of the device.
     */
    val deviceModel: String?,

    /**
     * The OS version that's currently running on the device.
     */
    val deviceOSVersion: String,

    /**
     * The player ID of the current player, if applicable.
     */
    val playerId: String?,

    /**
     * This should be set when the application is in the foreground mode.
     */
    val applicationIsInForeground: Boolean
) {
    // Built from the labels decoded at class load
    override fun toString(): String {
        return projectIdLabel + projectId + applicationIdLabel + applicationId + applicationVersionLabel + applicationVersion +
                applicationBuildVersionLabel + applicationBuildVersion + deviceModelLabel + deviceModel +
                deviceOSVersionLabel + deviceOSVersion + playerIdLabel + playerId + applicationIsInForegroundLabel +
                applicationIsInForeground
    }

    companion object {
        lateinit var projectIdLabel: String;
        lateinit var applicationIdLabel: String;
        lateinit var applicationVersionLabel: String;
        lateinit var applicationBuildVersionLabel: String;
        lateinit var deviceModelLabel: String;
        lateinit var deviceOSVersionLabel: String;
        lateinit var playerIdLabel: String;
        lateinit var applicationIsInForegroundLabel: String;
        lateinit var projectIdCheckMessage: String
        lateinit var applicationIdCheckMessage: String
        lateinit var deviceOSVersionCheckMessage: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            deviceOSVersionLabel = CrashReportingClientImpl.decrypt("")

            applicationBuildVersionLabel = CrashReportingClientImpl.decrypt("")

            applicationVersionLabel = CrashReportingClientImpl.decrypt("")

            projectIdCheckMessage = CrashReportingClientImpl.decrypt("")

            deviceOSVersionCheckMessage = CrashReportingClientImpl.decrypt("")

            projectIdLabel = CrashReportingClientImpl.decrypt("")

            applicationIdLabel = CrashReportingClientImpl.decrypt("")

            deviceModelLabel = CrashReportingClientImpl.decrypt("")

            playerIdLabel = CrashReportingClientImpl.decrypt("")

            applicationIdCheckMessage = CrashReportingClientImpl.decrypt("")

            applicationIsInForegroundLabel = CrashReportingClientImpl.decrypt("")

        }
    }
}
