/*
 * Receives each agent's start outcome and handles it on the main thread. Unless the platform's own
 * handling consumes it, the agent is marked resolved in each dependent and dependents left with
 * nothing pending are started; once every non-root agent is ready the root agents start, and the
 * platform's start finishes when all agents are ready.
 */
package platform

import android.os.Looper
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.NetflixPlatformImpl
import errors.ErrorStatuses

/**
 * Follows the agents' start: starts each agent once its dependencies are ready, then the root
 * agents, and finishes the platform's start on the main thread.
 */
class StartupListener(private val platform: NetflixPlatformImpl) : AgentStatusListener {

    override fun onAgentStatus(agent: Agent, status: Status) {
        // On the main thread the outcome is handled at once; otherwise it is posted, so the
        // registry is only touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handle(agent, status)
        } else {
            platform.handler.post { handle(agent, status) }
        }
    }

    private fun handle(agent: Agent, status: Status) {
        // A true result means the platform dealt with the status itself and nothing more is
        // started.
        if (NetflixPlatformImpl.handleAgentStatus(platform, agent, status, this)) return
        val registry = platform.agentRegistry
        for (dependent in registry.dependentsOf(agent)) {
            // addDependencyResolved can return true again once nothing is pending, so isInitCalled
            // keeps a dependent from starting twice.
            if (dependent.addDependencyResolved(agent.getAgentName()) && !dependent.isInitCalled()) {
                (dependent as BaseAgent).init(this)
            }
        }
        val agents = registry.agentsByName.values
        // Roots start only after every other agent is ready; a failed agent is never ready, so the
        // roots then do not start here.
        if (agents.filter { it !in registry.rootAgents }.all { (it as BaseAgent).isReady() }) {
            registry.rootAgents.filter { !it.isInitCalled() }.forEach { (it as BaseAgent).init(this) }
            if (agents.all { (it as BaseAgent).isReady() }) {
                platform.finishInit(ErrorStatuses.OK, null)
            }
        }
    }
}
