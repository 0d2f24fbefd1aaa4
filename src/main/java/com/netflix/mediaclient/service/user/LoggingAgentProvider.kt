package com.netflix.mediaclient.service.user

import logging.LoggingAgent
import platform.PlatformServices

/**
 * Looks up the [LoggingAgent] from the user agent's platform services.
 */
class LoggingAgentProvider(private val userAgent: UserAgentImpl) :
        () -> LoggingAgent {

    override fun invoke(): LoggingAgent =
            (userAgent.getAgentContext() as PlatformServices)
                    .getAgent(LoggingAgent::class.java) as LoggingAgent
}
