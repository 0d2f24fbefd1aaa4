/*
 * Base of the platform's agents: init runs doInit at most once, and the subclass reports its
 * outcome through initCompleted, which keeps only the first status and then tells the platform's
 * status listener and each waiting ready listener. Listeners added after the outcome are told at
 * once. Pending dependency names shrink as the platform resolves them, and services must be
 * attached before doInit calls getAgentContext.
 */
package platform

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses

/**
 * An agent of the platform: started once its dependencies are ready, it reports its status to the
 * platform and to the listeners waiting for it.
 */
abstract class BaseAgent(
    private val clientContext: PlatformClientContext,
    dependencies: List<String>
) : Agent {
    /**
     * Names still awaited; starts as the constructor's list.
     */
    private val pendingDependencies = dependencies.toMutableList()
    private val readyListeners = mutableListOf<AgentReadyListener<*>>()
    private var statusListener: AgentStatusListener? = null
    private var services: PlatformServices? = null

    @Volatile
    private var initCalled = false

    @Volatile
    var initStatus: Status? = null
        private set

    override fun getAgentName(): String = javaClass.simpleName

    override fun getClientContext(): PlatformClientContext = clientContext

    @Synchronized
    override fun getDependencies(): List<String> = pendingDependencies.toList()

    @Synchronized
    override fun addDependencyResolved(agentName: String): Boolean {
        // Removing an unknown or already removed name changes nothing, yet the call returns true
        // whenever the list is empty, so it can report ready more than once.
        pendingDependencies.remove(agentName)
        return pendingDependencies.isEmpty()
    }

    override fun isInitCalled(): Boolean = initCalled

    fun attachServices(services: PlatformServices) {
        this.services = services
    }

    /**
     * Throws if attachServices was not called first.
     */
    fun getAgentContext(): PlatformContext = services!!

    fun isReady(): Boolean = initStatus?.isSucceeded() == true

    fun init(listener: AgentStatusListener) {
        synchronized(this) {
            // The flag is checked and set under the lock, so of two racing callers only one starts
            // the agent.
            if (initCalled) return
            initCalled = true
            statusListener = listener
        }
        try {
            doInit()
        } catch (e: RuntimeException) {
            Log.error(getAgentName(), "start failed", e)
            initCompleted(ErrorStatuses.FAILURE)
        }
    }

    /** Starts the agent; it calls [initCompleted] when done. */
    protected open fun doInit() {
        initCompleted(ErrorStatuses.OK)
    }

    protected fun initCompleted(status: Status) {
        val listeners: List<AgentReadyListener<*>>
        synchronized(this) {
            // A second report, such as a late completion after a caught exception, is ignored.
            if (initStatus != null) return
            initStatus = status
            listeners = readyListeners.toList()
            readyListeners.clear()
        }
        // Listeners are called outside the lock from a snapshot taken under it; one added after
        // the status was set is told by addListener instead, so none is told twice.
        statusListener?.onAgentStatus(this, status)
        listeners.forEach { notifyListener(it, status) }
    }

    override fun addListener(agentReadyListener: AgentReadyListener<*>) {
        val status = synchronized(this) {
            // Before an outcome the listener is queued and the function returns; after it, the
            // stored status is used at once.
            initStatus ?: run { readyListeners.add(agentReadyListener); return }
        }
        notifyListener(agentReadyListener, status)
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyListener(listener: AgentReadyListener<*>, status: Status) {
        // On success the listener gets this agent, cast to the listener's type without a check.
        if (status.isSucceeded()) (listener as AgentReadyListener<Any>).onReady(this) else listener.onFailed()
    }
}
