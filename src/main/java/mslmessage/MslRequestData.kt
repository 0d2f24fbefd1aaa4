package mslmessage

import credentials.UserCredentials

/** The payload of an MSL message, and whom it is sent for. */
class MslRequestData(
    val payload: ByteArray,
    val userId: String?,
    val credentials: UserCredentials?,
    val compressed: Boolean
)
