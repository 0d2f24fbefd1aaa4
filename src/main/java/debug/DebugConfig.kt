package debug

object DebugConfig {
    /** Sends the HTTPS logging uploads to their debug URL. */
    @JvmField
    var isDebug = false
}
