/*
 * Drives the platform's start-up under Robolectric and checks what a registered PlatformListener
 * hears: the user agent on success, an agent's own failure status, or a timeout status. Every
 * answer is appended to the shared results list, so each test asserts on that list after running
 * the main looper. The first test starts the platform through the androidx.startup provider. The
 * other tests build the platform by hand from a UserAgentImpl and one test agent, then call
 * initialize themselves. tearDown clears the provider's platform so no test inherits one.
 */
package com.netflix.mediaclient.service

import android.os.Looper
import androidx.startup.InitializationProvider
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import platform.BaseAgent
import platform.PlatformListener
import sdktest.SdkTests

@RunWith(RobolectricTestRunner::class)
class PlatformStartTest {
    /**
     * Holds the listener's answers in arrival order, a UserAgent or a Status, so a whole outcome
     * can be compared as one list.
     */
    private val results = mutableListOf<Any>()
    private val listener = object : PlatformListener {
        override fun onSuccess(userAgent: UserAgent) { results.add(userAgent) }
        override fun onFailure(status: Status) { results.add(status) }
    }

    /**
     * Reports ErrorStatuses.FAILURE from doInit straight away, so the start ends on this agent.
     */
    class FailingAgent(context: PlatformClientContext) : BaseAgent(context, emptyList()) {
        override fun doInit() = initCompleted(ErrorStatuses.FAILURE)
    }

    /**
     * Never calls initCompleted, so the platform is left waiting on it until its start timeout
     * fires.
     */
    class SilentAgent(context: PlatformClientContext) : BaseAgent(context, emptyList()) {
        override fun doInit() = Unit
    }

    @Before
    fun setUp() {
        SdkTests.startBackend()
    }

    @After
    fun tearDown() {
        NetflixPlatformProvider.platform = null
    }

    @Test
    fun appStartBringsThePlatformUpAndTellsListenersTheUserAgent() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.netflix.nfgsdk.androidx-startup")
        val platform = NetflixGames.getInstance().platform
        assertSame(NetflixPlatformProvider.netflixPlatform, platform)
        platform.registerListener(listener)
        val end = System.currentTimeMillis() + 10_000
        // Loops until an answer arrives or 10 seconds of wall time pass; each pass runs the queued
        // main-looper tasks and then sleeps 5 ms so other work can progress.
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // single() also fails if the listener was told more than once.
        assertTrue(results.single() is UserAgentImpl)
        assertTrue(platform.isReady())
    }

    private fun platformWith(agent: BaseAgent): NetflixPlatformImpl {
        val context = PlatformClientContext(RuntimeEnvironment.getApplication())
        return NetflixPlatformImpl(context, listOf(UserAgentImpl(context, listOf("")), agent), emptyList())
    }

    @Test
    fun anAgentThatFailsEndsTheStartWithItsStatus() {
        val platform = platformWith(FailingAgent(PlatformClientContext(RuntimeEnvironment.getApplication())))
        platform.registerListener(listener)
        platform.initialize()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any>(ErrorStatuses.FAILURE), results)
        assertFalse(platform.isReady())
    }

    @Test
    fun theStartTimesOutWhenAnAgentNeverReports() {
        val platform = platformWith(SilentAgent(PlatformClientContext(RuntimeEnvironment.getApplication())))
        platform.registerListener(listener)
        platform.initialize()
        // Looper time is advanced 89 s and then 1 s to pin the timeout to 90 s: nothing has
        // arrived at 89 s, and TIMEOUT arrives after one more second.
        shadowOf(Looper.getMainLooper()).idleFor(89, TimeUnit.SECONDS)
        assertTrue(results.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(listOf<Any>(ErrorStatuses.TIMEOUT), results)
    }
}
