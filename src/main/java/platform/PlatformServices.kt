package platform

import com.netflix.mediaclient.service.Agent
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.storage.NgpStoreApi

/**
 * Finds the platform's agents by the type they implement.
 */
class PlatformServices(val clientContext: PlatformClientContext, agentList: List<Agent>) : PlatformContext {
    val agents: Map<String, Agent> = agentList.associateBy { it.getAgentName() }

    fun <T> findAgent(clazz: Class<T>): T? = agents.values.firstOrNull { clazz.isInstance(it) }?.let { clazz.cast(it) }

    fun getAgent(clazz: Class<*>): Any? = findAgent(clazz)

    /** The store that the SDK's games on the device share. */
    val ngpStoreApi: NgpStoreApi by lazy { NgpStoreApi(clientContext.getContext()) }

    /** Tells the SDK's screens what happened in the platform. */
    val platformNotifier = PlatformNotifier()
}
