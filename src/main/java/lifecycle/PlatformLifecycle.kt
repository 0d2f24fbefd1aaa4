package lifecycle

/** Whether the platform has finished its start. */
object PlatformLifecycle {
    @Volatile
    @JvmStatic
    var initialized = false
        private set

    @JvmStatic
    fun onInitialized() {
        initialized = true
    }
}
