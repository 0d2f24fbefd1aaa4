package platform

import com.netflix.mediaclient.service.Agent

/**
 * The platform's agents by name, and which agents wait on which.
 */
class AgentRegistry(agents: List<Agent>, roots: List<Agent>) {
    val rootAgents: Collection<Agent> = roots
    val agentsByName: Map<String, Agent> = LinkedHashMap<String, Agent>().apply {
        (agents + roots).forEach { put(it.getAgentName(), it) }
    }
    val visited: MutableCollection<String> = HashSet()
    private val dependents = HashMap<String, MutableList<Agent>>()

    /**
     * Records that the agent [name] waits on [dependency]. A dependency that names no agent of the
     * platform has nothing to wait for and is resolved at once.
     */
    fun addDependency(name: String, dependency: Agent?) {
        val agent = agentsByName[name] ?: throw IllegalArgumentException("Unknown agent $name")
        if (dependency == null) {
            agent.getDependencies().filter { it !in agentsByName }.forEach { agent.addDependencyResolved(it) }
            return
        }
        require(!dependsOn(dependency, name)) { "Dependency cycle: $name and ${dependency.getAgentName()}" }
        dependents.getOrPut(dependency.getAgentName()) { ArrayList() }.add(agent)
    }

    fun dependentsOf(agent: Agent): List<Agent> = dependents[agent.getAgentName()].orEmpty()

    private fun dependsOn(agent: Agent, name: String): Boolean {
        if (!visited.add(agent.getAgentName())) return false
        return agent.getDependencies().any { it == name || (agentsByName[it]?.let { dep -> dependsOn(dep, name) } ?: false) }
    }
}
