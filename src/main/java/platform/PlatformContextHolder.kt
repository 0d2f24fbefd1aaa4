package platform

import com.netflix.nfgsdk.internal.PlatformClientContext

/** Holds the client context of the platform that was created last. */
object PlatformContextHolder {
    @Volatile
    private var clientContext: PlatformClientContext? = null

    @JvmStatic
    fun setClientContext(context: PlatformClientContext) {
        clientContext = context
    }

    @JvmStatic
    fun getClientContext(): PlatformClientContext? = clientContext
}
