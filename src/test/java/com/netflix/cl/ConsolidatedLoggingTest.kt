/*
 * Starts the platform before each test and finds its LogFlusher agent through the service locator.
 * Each test then reads back the JSON of what the Logger wrote to the uploader's event store,
 * looked up by the id that logEvent or startSession returned. tearDown resets the shared SDK
 * state, so every test starts from a fresh store.
 */
package com.netflix.cl

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.session.command.SelectProfileCommand
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.ExtendedObserverImplementation
import logging.LogFlusher
import no.promon.shield.callbacks.RootingData
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTests

/** Events and sessions logged through the Logger, as the logging agent of the started platform stores them. */
@RunWith(RobolectricTestRunner::class)
class ConsolidatedLoggingTest {
    private lateinit var flusher: LogFlusher

    @Before
    fun setUp() {
        SdkTests.startPlatform()
        // The !! makes setup fail at once if the platform or the agent is missing.
        flusher = NetflixPlatformProvider.netflixPlatform!!.serviceLocator.findAgent(LogFlusher::class.java)!!
        assertTrue(flusher.isReady())
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * Returns null when no entry is stored under the id.
     */
    private fun stored(id: Long?): JSONObject? = flusher.logUploader.eventStore!!.entries[id]?.toJSONObject()

    @Test
    fun anEventIsStoredAsItsModelWritesIt() {
        val details = ErrorDetails("1001", "NETWORK_ERROR", true, "the trace", null)
        // logEvent returns the id under which the event sits in the store.
        val id = Logger.logEvent(ErrorOccurred("tx-1", ErrorType.network, details, "gameplay-1"))
        val json = stored(id)!!
        assertEquals(id, json.getLong("id"))
        // ErrorOccurred, GameplayEvent and DiscreteEvent each add their (hidden) context type.
        assertEquals(3, json.getJSONArray("type").length())
        // Every hidden key is "": the last field written wins, here the error details with their stack trace last.
        assertEquals("the trace", json.getJSONObject("").getString(""))
    }

    @Test
    fun aSessionIsOpenFromItsStartToItsEnd() {
        val id = Logger.startSession(SelectProfileCommand())
        // The session counts as open only between its start and its end.
        assertTrue(Logger.existExclusiveSession(""))
        Logger.endSession(id)
        assertFalse(Logger.existExclusiveSession(""))
        // The start is stored under the session's id, and the end is a separate entry that carries
        // sessionId. single() also checks that exactly one entry has that field.
        assertEquals(id, stored(id)!!.getLong("id"))
        val ended = flusher.logUploader.eventStore!!.entries.values.map { it.toJSONObject() }.single { it.has("sessionId") }
        assertEquals(id, ended.getLong("sessionId"))
    }

    @Test
    fun aTamperCallbackLogsItsEventOncePerChange() {
        val store = flusher.logUploader.eventStore!!.entries
        val observer = ExtendedObserverImplementation()
        val before = store.size
        // The same rooting state reported twice adds only one event. A changed value (97, then 10)
        // adds one more.
        observer.handleCallback(RootingData(false, 97))
        observer.handleCallback(RootingData(false, 97))
        assertEquals(before + 1, store.size)
        val event = store.values.last().toJSONObject()
        assertEquals("rooting", event.getString("appTamperingType"))
        // details is itself a JSON string, so it is parsed a second time.
        assertEquals("97", JSONObject(event.getString("details")).getString(""))
        observer.handleCallback(RootingData(false, 10))
        assertEquals(before + 2, store.size)
    }
}
