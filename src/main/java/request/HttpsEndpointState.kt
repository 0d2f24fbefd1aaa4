package request

import state.RequestState

/** Gives an HTTPS request the endpoint it goes to. */
class HttpsEndpointState(private val endpoint: String) : RequestState() {
    fun getEndpoint(key: String): String = endpoint
}
