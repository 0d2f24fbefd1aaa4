package com.netflix.mediaclient.service.user

import msl.MslAgent
import platform.PlatformServices

/**
 * Looks up the [MslAgent] from the user agent's platform services.
 */
class MslAgentProvider(private val userAgent: UserAgentImpl) :
        () -> MslAgent {

    override fun invoke(): MslAgent =
            (userAgent.getAgentContext() as PlatformServices)
                    .getAgent(MslAgent::class.java) as MslAgent
}
