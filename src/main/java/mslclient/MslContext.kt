package mslclient

import com.netflix.nfgsdk.internal.PlatformClientContext

/** The device as MSL knows it. */
class MslContext(private val clientContext: PlatformClientContext) {
    /** The identity of the device (its id), sent with each message. */
    val entityIdentity: String?
        get() = clientContext.getDeviceId()
}
