/*
 * Holds the endpoint configuration, device context, timeout options and message factory that the
 * requests share, and prepares their URLs and payloads; buildUrl trims trailing slashes from the
 * base so that base and path meet with a single slash.
 */
package mslclient

import credentials.UserCredentials
import java.io.ByteArrayOutputStream
import java.net.URL
import java.util.zip.GZIPOutputStream
import mslmessage.MslRequestData
import requestconfig.MslRequestConfig

/** Puts the MSL messages of the requests together. */
class MslClient(val requestConfig: MslRequestConfig, val mslContext: MslContext) : MslStore {
    /**
     * Shared timeout settings; the executor reads timeoutMs from here for each connection.
     */
    val requestOptions = RequestOptions()
    val messageFactory = MessageFactory()

    /** The URL of the service [path] under [uri], or under the MSL endpoint. */
    fun buildUrl(path: Any, uri: String?): URL =
        URL((uri ?: requestConfig.endpoint.url.toExternalForm()).trimEnd('/') + path)

    fun buildRequestData(
        body: ByteArray,
        userId: String?,
        credentials: UserCredentials?,
        sendCredentials: Boolean,
        compress: Boolean
    ): MslRequestData {
        // The gzip stream is closed by use before toByteArray, so its trailer is in the payload;
        // the compress flag travels on so the message adds Content-Encoding.
        val payload = if (compress) {
            ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(body) } }.toByteArray()
        } else {
            body
        }
        // Credentials are dropped unless sendCredentials is set, so the message then carries no
        // credentials header.
        return MslRequestData(payload, userId, if (sendCredentials) credentials else null, compress)
    }
}
