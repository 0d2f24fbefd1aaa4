/*
 * Runs platform startup as a one-shot state machine on the main thread. The constructor attaches
 * one PlatformServices to every agent and builds an AgentRegistry. initialize validates and links
 * the declared dependencies, arms a 90-second timeout and starts the non-root agents that have no
 * dependencies, passing them startupListener. Completion goes through finishInit, reached from the
 * timeout or from handleAgentStatus on an agent error. finishInit stores an InitResult, answers
 * queued listeners, registers the connectivity receiver on success and reports the status. The
 * started and startInProgress flags stop a second start and a second finish, and listeners that
 * register after completion are answered straight from the stored state.
 */
package com.netflix.mediaclient.service

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ConfigFlags
import com.netflix.mediaclient.util.NetworkTypeMapper
import com.netflix.mediaclient.util.NetworkUtils
import com.netflix.mediaclient.util.ThreadUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import lifecycle.PlatformLifecycle
import logging.LogFlusher
import logging.LoggingAgent
import platform.AgentRegistry
import platform.AgentStatusListener
import platform.BaseAgent
import platform.ConnectivityReceiver
import platform.InitResult
import platform.InitStatusReporter
import platform.PlatformContext
import platform.PlatformContextHolder
import platform.PlatformListener
import platform.PlatformServices
import platform.StartupListener

/**
 * Platform facade that coordinates the startup of multiple agents and provides a unified entry point.
 *
 * Thread Safety:
 * - Initialization is serialized via synchronized methods
 * - Listeners registered before completion are queued and notified when done
 * - Listeners registered after completion are notified immediately
 */
class NetflixPlatformImpl(clientContext: PlatformClientContext, agents: List<Agent>, rootAgents: List<Agent>) : NetflixPlatform {
    /**
     * Bound to the main looper, so the timeout task runs on the main thread, where finishInit's
     * assertion expects it.
     */
    val handler: Handler
    /**
     * A concurrent set, so registering an equal listener twice before completion notifies it only
     * once.
     */
    val pendingCallbacks: MutableSet<PlatformListener>
    val serviceLocator: PlatformServices
    val agentRegistry: AgentRegistry
    val connectivityReceiver: ConnectivityReceiver
    val clientContext: PlatformClientContext
    /**
     * Set by the first finishInit call and never reset, so the platform can finish initializing
     * only once.
     */
    val started: AtomicBoolean
    /**
     * Stays NOT_READY with no agent until finishInit replaces it; isReady and registerListener
     * read it.
     */
    var state = InitResult(ErrorStatuses.NOT_READY, null)
    /**
     * Set by initialize and cleared at the top of finishInit.
     */
    val startInProgress: AtomicBoolean
    val timeoutTask: Runnable

    val startupListener: StartupListener

    val networkCheckTask: Runnable

    /**
     * The runnables and listeners are created before the main-thread assertion. serviceLocator
     * must be assigned before initAgents, which attaches it to each agent.
     */
    init {
        this.started = AtomicBoolean(false)
        this.startInProgress = AtomicBoolean(false)

        this.pendingCallbacks = ConcurrentHashMap.newKeySet()

        this.timeoutTask = Runnable { onStartTimeout() }
        this.startupListener = StartupListener(this)
        this.connectivityReceiver = ConnectivityReceiver(this)
        this.networkCheckTask = Runnable { onNetworkChanged() }

        ThreadUtils.assertMainThread()

        this.handler = Handler(Looper.getMainLooper())

        this.clientContext = clientContext
        this.serviceLocator = PlatformServices(clientContext, agents)

        initAgents(agents, rootAgents)

        this.agentRegistry = AgentRegistry(agents, rootAgents)

        // This is a process-wide holder; onNetworkChanged and finishInit read it back with !!, so
        // they depend on this assignment.
        PlatformContextHolder.setClientContext(clientContext)

        ConfigFlags.init(clientContext.getContext())
    }

    override fun getPlatformContext(): PlatformContext {
        return serviceLocator
    }

    /**
     * True only after finishInit ran with a succeeded status; a timeout or an agent error leaves
     * it false for good.
     */
    @Synchronized
    override fun isReady(): Boolean = state.status.isSucceeded()

    /** {@inheritDoc}  */
    @Synchronized
    override fun initialize() {
        // Returns early on a second call while startup is running. After finishInit clears this
        // flag, the started check below stops any restart.
        if (startInProgress.getAndSet(true)) {
            Log.info(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))
            return
        }

        // Avoid re-initialization if already completed.
        if (started.get()) {
            Log.warn(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))
            return
        }

        val rootAgents = agentRegistry.rootAgents
        // Throws IllegalArgumentException if any root agent declares a dependency.
        require(rootAgents.none { !it.getDependencies().isEmpty()}) {
            // Root agents must not have dependencies.
            NetflixPlatformProvider.decodeString("")
        }

        // For each agent, links every declared dependency name to the registered agent of that
        // name.
        val iter = agentRegistry.agentsByName.values.iterator()
        while (true) {
            if (!iter.hasNext()) {
                break
            }

            val agent = iter.next()
            val targetDepName = agent.getAgentName()
            val dependencies = agent.getDependencies()

            if (dependencies.isEmpty()) {
                Log.debugf(
                    NetflixPlatformProvider.decodeString(""),
                    NetflixPlatformProvider.decodeString(""),
                    targetDepName
                )
                continue // No action needed if agent has no dependencies
            }

            for (depString in dependencies) {
                // The self-dependency comparison ignores case, so an agent named "Auth" that lists
                // "auth" fails here.
                require(!targetDepName.equals(depString, true)) { // Self-Dependency Check
                    NetflixPlatformProvider.decodeString("")
                }

                val matchingAgent = agentRegistry.agentsByName[depString]
                if (depString == null) {
                    throw IllegalArgumentException(
                        (NetflixPlatformProvider.decodeString("").toString() +
                          agent.getAgentName() +
                          NetflixPlatformProvider.decodeString("") + depString +
                          NetflixPlatformProvider.decodeString(""))
                    )
                }
                agentRegistry.addDependency(targetDepName, matchingAgent)
                // visited is emptied after every addDependency call, so each call starts with an
                // empty set.
                agentRegistry.visited.clear()
            }
        }

        // Schedule startup timeout
        handler.postDelayed(timeoutTask, 90000L)

        // Agents without dependencies that are not root agents start the initialization.
        val secondaryInitInstances = ArrayList<Agent>()
        // Picks the non-root agents with no dependencies; with the factory's lists these are
        // LogFlusher, DeviceAgent and MslAgent.
        for(instance in agentRegistry.agentsByName.values) {
            if (instance !in agentRegistry.rootAgents && instance.getDependencies().isEmpty()) {
                secondaryInitInstances.add(instance)
            }
        }

        require(secondaryInitInstances.isNotEmpty()) { NetflixPlatformProvider.decodeString("") }

        // Each starting agent must be a BaseAgent, or the cast throws ClassCastException.
        for (agent in secondaryInitInstances) {
            (agent as BaseAgent).init(startupListener)
        }
        // 90000 / 1000 gives the 90 seconds shown in the log line.
        val logMessage =
            (NetflixPlatformProvider.decodeString("") +
              (90000L / 1000) +
              NetflixPlatformProvider.decodeString(""))
        Log.info(NetflixPlatformProvider.decodeString(""), logMessage)
    }

    /**
     * Runs through networkCheckTask. It reads the active network, logging a SecurityException and
     * keeping null, then acts on the logging agent's uploader.
     */
    fun onNetworkChanged() {
        Log.info(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))

        val context = PlatformContextHolder.getClientContext()!!
        val appContext = context.getContext()
        var networkInfo: NetworkInfo? = null

        if (appContext != null) {
            val connectivityManager =
                (appContext.getApplicationContext()
                    .getSystemService(NetflixPlatformProvider.decodeString("")) as ConnectivityManager?)

            if (connectivityManager != null) {
                try {
                    networkInfo = connectivityManager.getActiveNetworkInfo()
                } catch (se: SecurityException) {
                    Log.errorf(
                        NetflixPlatformProvider.decodeString(""),
                        NetflixPlatformProvider.decodeString(""),
                        se
                    )
                }
            }
        }
        if (networkInfo != null) {
            networkInfo.type
            val networkTypeMapper = NetworkTypeMapper
        }

        val loggingAgent =
            (this.serviceLocator.getAgent(LoggingAgent::class.java) as LoggingAgent?)!!
        if ((loggingAgent as BaseAgent).isReady()) {
            val logUploader = (loggingAgent as LogFlusher).logUploader
            if (logUploader.eventStore != null && NetworkUtils.isConnected(logUploader.context)) {
                Log.debug(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))

                val eventStore = logUploader.eventStore!!
                // The entries are copied while holding the store's lock, so they can be counted
                // without racing writers.
                val events = synchronized(eventStore) {
                    eventStore.entries.values.toTypedArray()
                }
                if (events.size > 0) {
                    logUploader.getLogger()
                    Log.debugf(
                        NetflixPlatformProvider.decodeString(""),
                        NetflixPlatformProvider.decodeString(""),
                        events.size
                    )
                }
            }

            // The flush is scheduled whenever the logging agent is ready, even when the
            // connectivity check above failed.
            val flushScheduler = logUploader.flushScheduler
            flushScheduler.schedule(logUploader.context)
        }
    }

    @Synchronized
    override fun registerListener(listener: PlatformListener) {
        val logMessage =
            (NetflixPlatformProvider.decodeString("") + listener.hashCode())
        Log.info(NetflixPlatformProvider.decodeString(""), logMessage)
        // Before completion the listener is queued. After success it gets the UserAgent at once,
        // and after failure it gets the stored status. Because both this method and finishInit are
        // synchronized, no listener can slip between queuing and notification.
        if (!started.get()) {
            pendingCallbacks.add(listener)
        } else if (state.status.isSucceeded()) {
            val userAgent =
                (serviceLocator.getAgent(UserAgent::class.java)
                    ?: throw IllegalArgumentException(
                        (NetflixPlatformProvider.decodeString(
                            ""
                        )
                          .toString())))
            listener.onSuccess(userAgent as UserAgent)
        } else {
            listener.onFailure(state.status)
        }
    }

    /**
     * The same serviceLocator is attached to the regular agents and then to the root agents.
     */
    fun initAgents(agents: List<Agent>, rootAgents: List<Agent>) {
        for (agent in agents) {
            (agent as BaseAgent).attachServices(serviceLocator)
        }

        for (rootAgent in rootAgents) {
            (rootAgent as BaseAgent).attachServices(serviceLocator)
        }
    }

    /**
     * Posted on the main-looper handler, so the main-thread assertion in finishInit holds.
     */
    fun onStartTimeout() {
        Log.debug(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))

        finishInit(ErrorStatuses.TIMEOUT, null)
    }

    @Synchronized
    fun finishInit(status: Status, agent: Agent?) {
        ThreadUtils.assertMainThread()

        startInProgress.set(false)

        if (started.getAndSet(true)) { // Already finished.
            Log.warn(
                NetflixPlatformProvider.decodeString(""),
                NetflixPlatformProvider.decodeString("")
            )
            return
        }

        if (status.isSucceeded()) {
            // The connectivity receiver is registered only on success, through the context held in
            // PlatformContextHolder.
            PlatformContextHolder.getClientContext()!!.getContext().registerReceiver(
                connectivityReceiver, IntentFilter(NetflixPlatformProvider.decodeString("")))
        }

        // The result is stored before listeners are notified, so a listener that calls isReady
        // sees the final state.
        state = InitResult(status, agent)

        // Cancels the pending timeout, so it cannot fire after success or an agent error.
        handler.removeCallbacks(timeoutTask)

        Log.debug(NetflixPlatformProvider.decodeString(""), NetflixPlatformProvider.decodeString(""))

        // Each queued listener gets the UserAgent on success or the status on failure, and then
        // the queue is emptied. A missing UserAgent throws in the middle of this loop.
        for (listener in pendingCallbacks) {
            if (status.isSucceeded()) {
                val userAgent =
                    (serviceLocator.getAgent(UserAgent::class.java)
                        ?: throw IllegalArgumentException(NetflixPlatformProvider.decodeString("").toString()))
                listener.onSuccess(userAgent as UserAgent)
            } else {
                listener.onFailure(status)
            }
        }
        pendingCallbacks.clear()

        // Error statuses are also logged as an ErrorOccurred event, carrying the status code's
        // value and name and the current gameplay session id.
        if (status.isError()) {
            Logger.logEvent(
                ErrorOccurred(
                    null, ErrorType.drm,
                    ErrorDetails(status.getStatusCode().value.toString(),
                            status.getStatusCode().name, null, Log.getStackTraceString(null), null),
                    NetflixPlatformProvider.gamePlaySessionId
                )
            )
        }

        // Status reporting and the lifecycle notification happen on both success and failure.
        val context: Context = clientContext.getContext()
        InitStatusReporter.report(context, status)
        PlatformLifecycle.onInitialized()
    }

    companion object {
        /**
         * Handles a status reported by a single agent. On error, the root agents that were not
         * initialized yet are initialized with [listener] and the platform initialization finishes.
         *
         * @return true if the status was an error
         */
        @JvmStatic
        fun handleAgentStatus(platform: NetflixPlatformImpl, agent: Agent, status: Status, listener: AgentStatusListener): Boolean {
            // On an error status, every root agent that was not yet initialized is started with
            // the given listener, and then the platform finishes with that status and agent.
            // Because finishInit asserts the main thread, an error must be reported from the main
            // thread. A non-error status has no effect and returns false.
            if (status.isError()) {
                val agentName = agent.getAgentName()
                val logMessage =
                    (NetflixPlatformProvider.decodeString("") + agentName +
                      NetflixPlatformProvider.decodeString("") + status.getStatusCode())
                Log.error(NetflixPlatformProvider.decodeString(""), logMessage)

                val rootAgents = platform.agentRegistry.rootAgents
                for (rootAgent in rootAgents) {
                    if (!rootAgent.isInitCalled()) {
                        (rootAgent as BaseAgent).init(listener)
                    } else {
                        Log.warn(
                            NetflixPlatformProvider.decodeString(""),
                            (NetflixPlatformProvider.decodeString("") +
                                        rootAgent.getAgentName() + NetflixPlatformProvider.decodeString("")
                                )
                        )
                    }
                }

                platform.finishInit(status, agent)
                return true
            }

            return false
        }
    }
}
