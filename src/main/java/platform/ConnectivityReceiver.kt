/*
 * On each network broadcast, re-posts the platform's network check to its handler, removing any
 * pending run first so at most one check waits.
 */
package platform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.netflix.mediaclient.service.NetflixPlatformImpl

/** Hands network changes to the platform's network check. */
class ConnectivityReceiver(private val platform: NetflixPlatformImpl) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        platform.handler.removeCallbacks(platform.networkCheckTask)
        platform.handler.post(platform.networkCheckTask)
    }
}
