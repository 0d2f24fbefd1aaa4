package platform

/** Marks the parts of the platform that are started by it. */
interface AgentLifecycle
