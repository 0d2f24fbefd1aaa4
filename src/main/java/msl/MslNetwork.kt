/*
 * Routes each queued request: one that is not an MSL request goes to the wrapped HTTP network
 * unchanged, while an MSL request builds its own message and its answer becomes a network
 * response.
 */
package msl

import com.netflix.android.volley.Network
import com.netflix.android.volley.NetworkResponse
import com.netflix.android.volley.Request
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import java.io.IOException

/** Sends an MSL request as its MSL message, and any other request through [http]. */
class MslNetwork(private val http: Network) : Network {
    override fun performRequest(request: Request<*>): NetworkResponse {
        if (request !is MSLVolleyRequest<*>) {
            return http.performRequest(request)
        }
        // I/O failures while preparing or sending are wrapped in VolleyError, so the queue reports
        // them as request errors.
        val response = try {
            request.ensureReady()
            request.createMessage(HashMap())
        } catch (e: IOException) {
            throw VolleyError(e)
        }
        val networkResponse = NetworkResponse(response.statusCode, response.body, response.headers)
        // A status outside 2xx, such as 404, is thrown as ServerError carrying the whole response.
        if (response.statusCode !in 200..299) {
            throw ServerError(networkResponse)
        }
        return networkResponse
    }
}
