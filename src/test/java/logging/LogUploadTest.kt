/*
 * Tests how the platform's LogFlusher uploads logged events to the local backend server and
 * removes them from its event store. Each test starts the backend, runs the SDK initializer as the
 * app start does, and finds the flusher through the platform's service locator. Events are logged
 * with Logger.logEvent, and the ids it returns are looked up in the store afterwards. Uploads are
 * checked through LoggingRoutes.uploads(), failures are produced by editing the backend's state,
 * and tearDown resets that state. The tests cover a direct flush, a refused upload, an upload when
 * connectivity returns, and an upload on sign-out.
 */
package logging

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import backend.BackendServer
import backend.routes.LoggingRoutes
import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.service.NetflixPlatformImpl
import com.netflix.games.internal.NetflixSdkInitializer
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTests
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

/** The logging agent of the started platform sending its stored events to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var platform: NetflixPlatformImpl
    private lateinit var flusher: LogFlusher

    @Before
    fun setUp() {
        // The backend is started first so the SDK's backend URL property already points at it when
        // the initializer runs.
        SdkTests.startBackend()
        // The app start: androidx.startup hands the Application to the SDK's initializer.
        NetflixSdkInitializer().create(app)
        // One idle lets the start's queued main-thread work run; unlike startPlatform, this does
        // not wait for the platform to be ready.
        shadowOf(Looper.getMainLooper()).idle()
        // The !! makes setUp fail at once if the initializer did not create the platform or
        // register the flusher.
        platform = NetflixPlatformProvider.netflixPlatform!!
        flusher = platform.serviceLocator.findAgent(LogFlusher::class.java)!!
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    /**
     * A getter, so the store's entries are read again on every access rather than once at setUp.
     */
    private val stored get() = flusher.logUploader.eventStore!!.entries

    /**
     * Logs count ErrorOccurred events numbered from 1 and returns the ids Logger.logEvent gives
     * them; for count 2 the transaction ids are tx-1 and tx-2.
     */
    private fun logErrors(count: Int): List<Long> = (1..count).map {
        Logger.logEvent(ErrorOccurred("tx-$it", ErrorType.network, ErrorDetails("$it", "NETWORK_ERROR", false, null, null), null))!!
    }

    /** Flushes the logging agent and returns whether the upload went through. */
    private fun flush(): Boolean = SdkTests.await("the flush", 20_000) { done ->
        CoroutineScope(Dispatchers.Main).launch { done(runCatching { flusher.flush() }.isSuccess) }
    }

    @Test
    fun storedEventsGoUpInOneEnvelopeAndLeaveTheStore() {
        val ids = logErrors(2)
        // The store size is read before the flush, because the envelope is expected to hold one
        // snapshot per stored event, which may include events beyond the two logged here.
        val count = stored.size
        assertTrue(flush())
        // Index 0 is the first upload recorded since the last backend reset.
        val upload = LoggingRoutes.uploads().getJSONObject(0)
        assertEquals("msl", upload.getString("channel"))
        // The envelope's keys are hidden (""): the snapshots, one per event, are written last.
        assertEquals(count, upload.getJSONObject("envelope").getJSONArray("").length())
        assertTrue(ids.none { it in stored })
    }

    @Test
    fun aFailedUploadKeepsTheEvents() {
        // With the logging path in the unavailable list, the backend answers 502 for it before any
        // route runs, so the flush is expected to fail and nothing is recorded as an upload.
        BackendServer.state.getJSONArray("unavailable").put("/msl/logging")
        val ids = logErrors(2)
        assertEquals(false, flush())
        assertEquals(0, LoggingRoutes.uploads().length())
        // The events must stay in the store so a later flush can still send them.
        assertTrue(ids.all { it in stored })
    }

    @Test
    fun theEventsGoUpWhenTheNetworkComesBack() {
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The active network is set to disconnected Wi-Fi before logging, so the event is expected
        // to stay local.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        val ids = logErrors(1)
        // Idling gives any upload attempt a chance to run; zero uploads afterwards shows none
        // happened while offline.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, LoggingRoutes.uploads().length())
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // After the network is switched to connected, the connectivity broadcast is delivered
        // straight to the platform's receiver rather than sent through the system.
        platform.connectivityReceiver.onReceive(app, Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The upload and the removal from the store are awaited separately, since the store may
        // lose the events only after the backend has recorded the upload.
        SdkTests.idleUntil("the upload", 20_000) { LoggingRoutes.uploads().length() == 1 }
        SdkTests.idleUntil("the store to lose the events", 20_000) { ids.none { it in stored } }
    }

    @Test
    fun signingOutFlushesTheEvents() {
        val ids = logErrors(1)
        // Logging out through UserAgentImpl is expected to trigger the upload without any explicit
        // flush call.
        platform.serviceLocator.findAgent(UserAgentImpl::class.java)!!.logout(UserAgent.LogoutReason.USER_LOGOUT, null)
        SdkTests.idleUntil("the upload", 20_000) { LoggingRoutes.uploads().length() == 1 }
        SdkTests.idleUntil("the store to lose the events", 20_000) { ids.none { it in stored } }
    }
}
