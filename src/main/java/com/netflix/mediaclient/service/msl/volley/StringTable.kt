package com.netflix.mediaclient.service.msl.volley

import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent

/**
 * The strings of the MSL requests; and, made for a request, the listener that runs the request's
 * sign-out check again once the user agent is ready.
 */
class StringTable(private val request: MSLVolleyRequest<*>) : AgentReadyListener<UserAgent> {
    override fun onReady(agent: UserAgent) {
        request.checkUserLogout()
    }

    override fun onFailed() {}

    companion object {
        @JvmStatic
        fun decode(s: String): String = NetflixPlatformProvider.decodeString(s)
    }
}
