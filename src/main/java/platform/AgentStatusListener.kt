package platform

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent

/** Told by an agent when its start has ended, well or not. */
interface AgentStatusListener {
    fun onAgentStatus(agent: Agent, status: Status)
}
