/*
 * Builds every platform agent in a fixed order and passes them to NetflixPlatformImpl with an
 * empty root-agent list. Each agent gets the shared PlatformClientContext and a list of dependency
 * names. The logging and device agents get the empty lists, and MslAgent gets its own empty list,
 * so NetflixPlatformImpl.initialize treats these as agents without dependencies. One DeviceManager
 * is built here and handed to both the connectivity and capabilities agents. The returned platform
 * must be created on the main thread, because its constructor asserts that.
 */
package com.netflix.mediaclient.service

import android.content.Context
import capabilities.DeviceCapabilitiesAgent
import cloudconfig.CloudConfigAgent
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.AuthAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.PlatformClientContext
import communication.CommunicationAgent
import d4.GamePlaySessionAgentImpl
import connectivity.ConnectivityAgent
import device.DeviceAgent
import deviceinfo.DeviceInfo
import devicemanager.DeviceManager
import kotlinx.coroutines.Dispatchers
import logging.LogFlusher
import logging.LogStorageFactory
import msl.MslAgent
import platform.FeatureFlagAgent
import platform.PasswordLoginListener

/**
 * Factory for creating [NetflixPlatformImpl] instances configured with the platform's agents.
 */
object NetflixPlatformFactory {
    /**
     * Empty list, so LogFlusher is an agent without dependencies; together with
     * deviceDependencies, these agents are the ones initialize starts directly.
     */
    val loggingDependencies: List<String> = emptyList()
    val deviceDependencies: List<String> = emptyList()
    /**
     * Each list from here down holds one decoded name. At initialize it must match an agent's
     * name, and it must not equal the owning agent's own name, ignoring case, or a require fails.
     */
    val connectivityDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val capabilitiesDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val userDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val communicationDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val authDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val passwordLoginDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val cloudConfigDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))
    val featureFlagDependencies: List<String> = listOf(NetflixPlatformProvider.decodeString(""))


    /**
     * Create a [NetflixPlatformImpl] instance configured with the platform's agents.
     *
     * @param clientContext The client context providing configuration and services
     * @return A configured platform ready for initialization
     */
    @Synchronized
    fun createNetflixPlatform(clientContext: PlatformClientContext): NetflixPlatformImpl {
        Log.debug(
            NetflixPlatformProvider.decodeString(""),
            NetflixPlatformProvider.decodeString("")
        )

        // The list order is the construction order below, and it is handed on unchanged to
        // PlatformServices and AgentRegistry.
        val list = ArrayList<Agent>()
        val context: Context = clientContext.getContext()
        // Log storage is built from the Android Context before the flusher, because LogFlusher
        // takes it as a constructor argument.
        val logStorage = LogStorageFactory.create(context)
        val loggingAgent = LogFlusher(clientContext, logStorage, loggingDependencies)
        list.add(loggingAgent)

        val deviceInfo = DeviceInfo(context)
        val deviceAgent = DeviceAgent(clientContext, deviceDependencies, deviceInfo)
        list.add(deviceAgent)


        // This single DeviceManager instance is shared, so the connectivity and capabilities
        // agents see the same device state.
        val deviceManager = DeviceManager(context)

        // The connectivity agent is given Dispatchers.IO as its coroutine dispatcher, unlike the
        // other agents, which receive no dispatcher.
        val connectivityAgent = ConnectivityAgent(
            clientContext,
            connectivityDependencies,
            deviceManager,
            Dispatchers.IO
        )
        list.add(connectivityAgent)

        val capabilitiesAgent = DeviceCapabilitiesAgent(clientContext, deviceManager, capabilitiesDependencies)
        list.add(capabilitiesAgent)

        // UserAgentImpl, GameUserManager, DeviceAuthAgent and GamePlaySessionAgentImpl all share
        // the same userDependencies list.
        val userAgent = UserAgentImpl(clientContext, userDependencies)
        list.add(userAgent)
        list.add(GameUserManager(clientContext, userDependencies))
        list.add(DeviceAuthAgent(clientContext, userDependencies))
        list.add(GamePlaySessionAgentImpl(clientContext, userDependencies))
        // MslAgent gets a fresh empty list, so it starts without waiting on any other agent.
        list.add(MslAgent(clientContext, emptyList()))

        val communicationAgent = CommunicationAgent(clientContext, communicationDependencies)
        list.add(communicationAgent)

        val authAgent = AuthAgent(clientContext, authDependencies)
        list.add(authAgent)

        val passwordLoginListener = PasswordLoginListener(clientContext, passwordLoginDependencies)
        list.add(passwordLoginListener)

        val cloudConfigAgent = CloudConfigAgent(clientContext, cloudConfigDependencies)
        list.add(cloudConfigAgent)

        val featureFlagAgent = FeatureFlagAgent(clientContext, featureFlagDependencies)
        list.add(featureFlagAgent)

        // Takes a read-only copy, so later changes to the working ArrayList cannot reach the
        // platform.
        val agents: List<Agent> = list.toList()
        // With no root agents, the root checks in initialize and the root-agent loop in
        // handleAgentStatus have nothing to act on.
        val rootAgents = emptyList<Agent>()

        // The constructor attaches the shared service locator to every agent and builds the
        // registry, but it starts nothing until initialize is called.
        return NetflixPlatformImpl(clientContext, agents, rootAgents)
    }

}
