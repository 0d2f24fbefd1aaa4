package msl

import android.os.Handler
import android.os.Looper
import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.http.DefaultHttpRequestComposer
import com.apollographql.apollo3.api.http.HttpHeader
import com.apollographql.apollo3.api.json.BufferedSourceJsonReader
import com.apollographql.apollo3.api.parseJsonResponse
import com.netflix.android.volley.RequestQueue
import com.netflix.android.volley.toolbox.BasicNetwork
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.NetflixStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError
import com.netflix.msl.MslErrorException
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import errors.ErrorStatuses
import f1.MslConfig
import java.io.IOException
import logging.LoggingAgent
import mslagent.MslErrorDetails
import mslagent.MslErrorHandler
import mslclient.MslClient
import mslclient.MslContext
import okio.BufferedSource
import platform.BaseAgent
import platform.PlatformServices

/**
 * Sends the SDK's requests to the server: MSL requests as MSL messages to the MSL endpoint, the
 * others over HTTP, each on a worker thread with its outcome handed back on the main thread. It
 * runs GraphQL operations over MSL, and it is the handler of the MSL errors that the server sends.
 */
class MslAgent(clientContext: PlatformClientContext, dependencies: List<String>) :
    BaseAgent(clientContext, dependencies), MslErrorHandler {

    private val handler = Handler(Looper.getMainLooper())
    private val mslConfig = MslConfig()
    val mslClient = MslClient(mslConfig, MslContext(clientContext))
    private val queue = RequestQueue(MslNetwork(BasicNetwork()))

    /** Queues an MSL request, handing it what it needs of the platform. */
    fun addRequest(request: MSLVolleyRequest<*>) {
        val services = getAgentContext() as PlatformServices
        request.context = getClientContext().getContext()
        request.handler = handler
        request.userAgent = services.findAgent(UserAgent::class.java)
        request.deviceAuthAgent = services.findAgent(DeviceAuthAgent::class.java)
        request.loggingAgent = services.findAgent(LoggingAgent::class.java)
        request.credentialRegistry = request.credentialRegistry ?: services.findAgent(MSLUserCredentialRegistry::class.java)
        request.errorMapper = this
        request.mslStore = mslClient
        request.mslConfig = mslConfig
        queue.add(request)
    }

    /** Queues an HTTPS request, handing it what it needs of the platform. */
    fun addRequest(request: HttpsVolleyRequest<*>) {
        val services = getAgentContext() as PlatformServices
        request.userAgent = services.findAgent(UserAgent::class.java)
        request.deviceAuthAgent = services.findAgent(DeviceAuthAgent::class.java)
        request.loggingAgent = services.findAgent(LoggingAgent::class.java)
        queue.add(request)
    }

    /**
     * Runs the GraphQL [operation] over MSL. [callback] gets, on the main thread, the status and,
     * when the server answered with data, the data.
     */
    fun <D : Operation.Data> execute(operation: Operation<D>, callback: (Status, D?) -> Unit) {
        // The request goes to the MSL endpoint's GraphQL service, which it looks up when it is sent.
        val httpRequest = DefaultHttpRequestComposer(RequestPaths.GRAPHQL).compose(ApolloRequest.Builder(operation).build())
        addRequest(NetflixApolloMslVolleyRequest(httpRequest, object : NetflixApolloMslVolleyRequest.ResponseListener {
            override fun onResponse(statusCode: Int, headers: List<HttpHeader>, responseBody: BufferedSource) {
                var data: D? = null
                val status: Status = try {
                    val response = operation.parseJsonResponse(BufferedSourceJsonReader(responseBody))
                    data = response.data
                    if (data != null) ErrorStatuses.OK else NetflixStatus(StatusCode.SERVER_ERROR, response.errors?.firstOrNull()?.message)
                } catch (e: Exception) {
                    NetflixStatus(StatusCode.SERVER_ERROR, e.message)
                }
                handler.post { callback(status, data) }
            }

            override fun onError(cause: IOException) {
                val error = cause.cause as? StatusCodeError
                val status = NetflixStatus(error?.statusCode ?: StatusCode.NETWORK_ERROR, error?.message ?: cause.message)
                handler.post { callback(status, null) }
            }
        }))
    }

    override fun toErrorDetails(e: MslErrorException): MslErrorDetails? =
        e.a?.let { MslErrorDetails("${it.errorCode} #${it.errorId}: ${it.errorMessage}") }
}
