package mslclient

import mslexecutor.RequestInfo
import mslmessage.MslRequestData

/**
 * Builds the MSL message of a request. The message is plain HTTP: the device's and the user's
 * identities go in headers, and the payload is not encrypted.
 */
class MessageFactory {
    fun buildMessage(context: MslContext, data: MslRequestData, info: RequestInfo): MslHttpMessage {
        val headers = info.headers.filterKeys { it.isNotEmpty() }.toMutableMap()
        context.entityIdentity?.let { headers[ENTITY_HEADER] = it }
        data.userId?.let { headers[USER_HEADER] = it }
        data.credentials?.let { headers[CREDENTIALS_HEADER] = it.token }
        if (data.compressed) {
            headers["Content-Encoding"] = "gzip"
        }
        return MslHttpMessage(info.url, headers, data.payload)
    }

    companion object {
        const val ENTITY_HEADER = "X-Msl-Entity"
        const val USER_HEADER = "X-Msl-User"
        const val CREDENTIALS_HEADER = "X-Msl-Credentials"

        /** Set on an answer that is an MSL error; its value names the error's code. */
        const val ERROR_HEADER = "X-Msl-Error"
    }
}
