package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import platform.PlatformServices

/**
 * Looks up the [DeviceAuthAgent] from the user agent's platform services.
 */
class DeviceAuthAgentProvider(private val userAgent: UserAgentImpl) :
        () -> DeviceAuthAgent {

    override fun invoke(): DeviceAuthAgent =
            (userAgent.getAgentContext() as PlatformServices)
                    .getAgent(DeviceAuthAgent::class.java) as DeviceAuthAgent
}
