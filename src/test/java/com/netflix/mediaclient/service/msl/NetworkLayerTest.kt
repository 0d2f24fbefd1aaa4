/*
 * Sends real requests from the SDK's MSL agent to the server that BackendServer runs, and checks
 * the answers, the headers sent, and how failures become StatusCode values. setUp points
 * EnvironmentResolver.BACKEND_URL at that server before starting the SDK through its
 * androidx.startup provider, then finds the MSL agent through the platform's service locator;
 * every test goes through that agent. Tests change how the server behaves by editing
 * BackendServer.state before a request. query and statusAt turn the asynchronous callbacks into
 * return values through SdkTests.await, whose result is what the block passes to done.
 */
package com.netflix.mediaclient.service.msl

import android.content.Context
import android.provider.Settings
import androidx.startup.InitializationProvider
import backend.BackendServer
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer
import com.apollographql.apollo3.api.http.HttpHeader
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformImpl
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import environment.EnvironmentResolver
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import msl.MslAgent
import msl.RequestPaths
import okio.BufferedSource
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sdktest.SdkTests
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** Requests of the SDK sent through the MSL agent to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private lateinit var backend: String
    private lateinit var mslAgent: MslAgent

    @Before
    fun setUp() {
        backend = BackendServer.start()
        // Set before the startup provider below runs, so the SDK resolves its backend to this
        // server.
        System.setProperty(EnvironmentResolver.BACKEND_URL, backend)
        // The app starts the SDK through its androidx.startup initializer; the platform's MSL agent
        // has no dependencies and is ready at once.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        val platform = NetflixGames.getInstance().platform as NetflixPlatformImpl
        // The !! fails setUp at once if the platform has no MslAgent.
        mslAgent = platform.serviceLocator.findAgent(MslAgent::class.java)!!
        assertTrue(mslAgent.isReady())
    }

    @After
    fun tearDown() = SdkTests.tearDown()

    @Test
    fun theLoginConfigurationQueryIsAnsweredFromTheBackendState() {
        // The site key is changed just before the query, so finding it in the answer proves the
        // data came from this server's current state.
        BackendServer.state("loginConfiguration").getJSONObject("recaptcha").put("siteKey", "key-of-this-test")
        val (status, data) = query()
        assertTrue(status.isSucceeded())
        assertEquals("key-of-this-test", data!!.ngpLoginConfiguration!!.recaptcha!!.siteKey)
        // This test does not set the timeout, so 5000 is expected from the server's own state.
        assertEquals(5000, data.ngpLoginConfiguration!!.recaptcha!!.timeout)
        val countries = data.countries!!
        // Every country in the server's state must come back, none dropped or added.
        assertEquals(BackendServer.state.getJSONArray("countries").length(), countries.size)
        // The country of the device's language comes first.
        assertEquals(app.resources.configuration.locales[0].country, countries.first().id())
        // Spot checks on two known entries: a dialing code and a display name.
        assertEquals("+1", countries.first { it.id() == "US" }.code())
        assertEquals("Germany", countries.first { it.id() == "DE" }.countryName()!!.text())
    }

    @Test
    fun anHttpsRequestSendsItsHeaders() {
        var answer: String? = null
        SdkTests.await<Unit>("the echo", 20_000) { done ->
            mslAgent.addRequest(object : HttpsVolleyRequest<String>(app) {
                // The query string is set so the echo can show that it reached the server
                // unchanged.
                init { baseUrl = "$backend/echo?from=test" }
                // The raw body is captured here, and the test only finishes on onSuccess; an error
                // callback fails the test by throwing.
                override fun onBodyParsed(response: String) { answer = response }
                override fun onSuccess(result: Any?) = done(Unit)
                override fun onNetflixError(status: NetflixStatus) = throw AssertionError(status.toString())
            })
        }
        val echo = JSONObject(answer!!)
        // The subclass only sets the URL and the callbacks, so POST comes from HttpsVolleyRequest
        // itself.
        assertEquals("POST", echo.getString("method"))
        assertEquals("from=test", echo.getString("query"))
        val headers = echo.getJSONObject("headers")
        assertEquals(app.packageName, headers.getString("x-app-package"))
        // The elvis mirrors how a null version name is expected to appear in the header.
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "", headers.getString("x-app-version"))
        assertTrue(headers.getString("accept-language").isNotEmpty())
    }

    @Test
    fun networkFailuresAreMappedToStatusCodes() {
        // Each case sets up one kind of failure and expects the StatusCode carried by the
        // StatusCodeError inside the request's IOException.
        assertEquals(StatusCode.NOT_FOUND, statusAt("$backend/nothing-here"))
        // A limit of 10 bytes is below the size of any GraphQL query body, so the server rejects
        // the request as too large.
        BackendServer.state("limits").put("maxRequestBytes", 10)
        assertEquals(StatusCode.REQUEST_TOO_LARGE, statusAt(null))
        // reset restores the default state, lifting the byte limit before the next case.
        BackendServer.reset()
        // Listing the GraphQL path as unavailable makes the server refuse it, which the client
        // maps to BAD_GATEWAY.
        BackendServer.state.getJSONArray("unavailable").put("/msl/graphql")
        assertEquals(StatusCode.BAD_GATEWAY, statusAt(null))
        // The .invalid top-level domain is reserved and never resolves, so the lookup fails with
        // UNKNOWN_HOST.
        assertEquals(StatusCode.UNKNOWN_HOST, statusAt("http://unknown-host.invalid/msl"))
        // A server that takes the connection and never answers.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { silent ->
            mslAgent.mslClient.requestOptions.timeoutMs = 300
            // Port 0 lets the system pick a free port, and a backlog of 1 accepts the connection
            // while nothing ever reads or answers, so the 300 ms request timeout set just above
            // ends the request with SOCKET_TIMEOUT.
            assertEquals(StatusCode.SOCKET_TIMEOUT, statusAt("http://127.0.0.1:${silent.localPort}/msl"))
        }
    }

    @Test
    fun anMslErrorGoesToItsHandler() {
        // Gives the device a known ANDROID_ID so the server can match it against its revoked list.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-of-this-test")
        BackendServer.state("msl").getJSONArray("revokedDevices").put("device-of-this-test")
        // Clears earlier log lines so the check below only sees what this request logged.
        ShadowLog.clear()
        val (status, data) = query()
        // The MSL error surfaces as MSL_ERROR with no data.
        assertEquals(StatusCode.MSL_ERROR, status.getStatusCode())
        assertNull(data)
        // The MSL agent, as the request's error handler, told what the error means.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("DEVICE_REVOKED") && it.msg.contains("Device device-of-this-test is no longer accepted") })
    }

    /**
     * Runs the login configuration query through the agent's execute and returns its status with
     * the data, which is null when the query fails.
     */
    private fun query(): Pair<Status, NgpLoginConfigurationQuery.Data?> =
        SdkTests.await("the login configuration", 20_000) { done -> mslAgent.execute(NgpLoginConfigurationQuery()) { status, data -> done(status to data) } }

    /** Sends the login configuration query to [url] (the MSL endpoint when null) and returns how it failed. */
    private fun statusAt(url: String?): StatusCode = SdkTests.await("the failure at $url", 20_000) { done ->
        val http = DefaultHttpRequestComposer(RequestPaths.GRAPHQL).compose(ApolloRequest.Builder(NgpLoginConfigurationQuery()).build())
        // The raw HTTP request is composed with Apollo and wrapped in a Volley request so its URL
        // can be changed before it is queued.
        val request = NetflixApolloMslVolleyRequest(http, object : NetflixApolloMslVolleyRequest.ResponseListener {
            override fun onResponse(statusCode: Int, headers: List<HttpHeader>, responseBody: BufferedSource) = done(StatusCode.OK)
            // The cast fails the test if the IOException's cause is anything but a
            // StatusCodeError.
            override fun onError(cause: IOException) = done((cause.cause as StatusCodeError).statusCode)
        })
        // With a null url the request keeps its default MSL endpoint.
        url?.let { request.setUrl(it) }
        mslAgent.addRequest(request)
    }
}
