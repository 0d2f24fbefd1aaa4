/*
 * Keeps one process-wide platform instance, creates it on request and reads agents from its
 * service locator. Creation and listener registration are synchronized on this object. Other
 * callers can also read or replace the instance directly through the public field. Every lookup
 * returns null or reports failure when no platform has been set yet.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.PlatformClientContext
import d4.GamePlaySessionAgent
import d4.GamePlaySessionAgentImpl

object NetflixPlatformProvider {
    /**
     * Exposed as a plain static field, so code outside this object can read or replace it without
     * the lock; createPlatform also overwrites it.
     */
    @JvmField
    var platform: NetflixPlatformImpl? = null

    val netflixPlatform: NetflixPlatformImpl?
        get() = platform

    val gamePlaySessionId: String?
        get() {
            // Stays null when there is no platform, no service locator or no session agent, so
            // callers must handle a null id.
            var id: String? = null
            val netflixPlatform = netflixPlatform
            val serviceLocator = netflixPlatform?.serviceLocator
            if (serviceLocator != null) {
                val sessionAgent = serviceLocator.findAgent(GamePlaySessionAgent::class.java)
                id = (sessionAgent as GamePlaySessionAgentImpl?)?.sessionId()
            }
            return id
        }

    /**
     * Without a platform, the listener's onFailed runs at once. With a platform but no matching
     * agent, an IllegalStateException is thrown instead.
     */
    @Synchronized
    fun <T: Agent> registerAgentReadyListener(clazz: Class<T>, listener: AgentReadyListener<T>) {
        val netflixPlatform = netflixPlatform
        if (netflixPlatform != null) {
            val agent = netflixPlatform.serviceLocator.findAgent(clazz)
                    ?: throw IllegalStateException(decodeString("") + clazz.simpleName)
            Log.debug(decodeString(""), decodeString("") + listener + decodeString("") + agent.agentName)
            agent.addListener(listener)
        } else {
            listener.onFailed()
        }
    }

    @JvmField
    var xorTable: CharArray? = null

    // Decodes an obfuscated string with a lazily built XOR table.
    @JvmStatic
    fun decodeString(s: String): String {
        // The table is built on the first call only and reused by every later call.
        if (xorTable == null) {
            var lastVal = 3
            xorTable = CharArray(32767)
            for (i in 0..32766) {
                // All terms are non-negative and reduced modulo 63, so every entry lies in 0..62.
                lastVal = (lastVal + (lastVal xor i) + 45) % 63
                xorTable!![i] = lastVal.toChar()
            }
        }
        val data = s.toCharArray()
        val result = CharArray(s.length)
        for (c in s.indices) {
            // result[c] starts at zero, so each output char is just the input char XOR the table
            // entry at the same index.
            result[c] = ((result[c].toInt() + (data[c].toInt() xor xorTable!![c].toInt()).toChar().toInt()).toChar())
        }
        return String(result)
    }

    @Synchronized
    fun createPlatform(context: PlatformClientContext): NetflixPlatformImpl {
        // Each call builds a new instance and replaces any earlier one.
        val impl = NetflixPlatformFactory.createNetflixPlatform(context)
        platform = impl
        return impl
    }

    @Synchronized
    fun getOrCreateNetflixPlatform(clientContext: PlatformClientContext): NetflixPlatform {
        // Through this method a new platform is created only while none is stored.
        return platform ?: createPlatform(clientContext)
    }
}
