package com.netflix.games.performance.crashreporting

/** Told when the crash reporter configuration changes, so that the game's crash tool can follow. */
fun interface ConfigChangeListener {
    fun onConfigChanged(config: CrashReporterConfig)
}
