package com.netflix.games.performance.crashreporting

/** Crash reporting as a game reaches it. */
interface CrashReportingApi {
    fun getCrashReporterConfig(): CrashReporterConfig

    fun leaveBreadcrumb(message: String)

    fun logHandledException(throwable: Throwable)

    fun registerConfigChangeListener(listener: ConfigChangeListener)
}
