/*
 * Sends a prepared MSL message as a POST over HttpURLConnection, using the client's timeout for
 * both connecting and reading, and collects status, headers and body into an MslResponse; when the
 * answer carries the MSL error header, the body is read as JSON and thrown as an MslErrorException
 * instead.
 */
package mslexecutor

import com.netflix.msl.MslErrorException
import java.net.HttpURLConnection
import java.util.TreeMap
import mslclient.ExecutionRequest
import mslclient.MessageFactory
import mslclient.MslClient
import mslcode.MslErrorCode
import org.json.JSONObject

/**
 * Sends the message over HttpURLConnection. An answer that is an MSL error is thrown as an
 * [MslErrorException]; network failures are thrown as they come (IOException).
 */
class DefaultRequestExecutor(private val client: MslClient) : RequestExecutor {
    override fun execute(request: ExecutionRequest): MslResponse {
        // The message must be set; a request whose message was released fails here with a
        // NullPointerException.
        val message = request.message!!
        val connection = message.url.openConnection() as HttpURLConnection
        connection.connectTimeout = client.requestOptions.timeoutMs
        connection.readTimeout = client.requestOptions.timeoutMs
        connection.requestMethod = "POST"
        connection.doOutput = true
        message.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        connection.outputStream.use { it.write(message.body) }
        val status = connection.responseCode
        // Header names compare without case, so the error header is found however the server
        // spells it; repeated values are joined with commas.
        val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        // HttpURLConnection lists the status line under a null name, which is skipped.
        connection.headerFields.forEach { (name, values) -> if (name != null) headers[name] = values.joinToString(", ") }
        // From 400 up the body comes from the error stream; a missing stream gives an empty body.
        val body = (if (status >= 400) connection.errorStream else connection.inputStream)?.use { it.readBytes() } ?: ByteArray(0)
        headers[MessageFactory.ERROR_HEADER]?.let { code ->
            val error = JSONObject(body.toString(Charsets.UTF_8))
            throw MslErrorException(MslErrorException.Info(
                MslErrorCode.values().firstOrNull { it.name == code }, error.optLong("errorId"), error.optString("errorMessage")))
        }
        return MslResponse(status, headers, body)
    }
}
