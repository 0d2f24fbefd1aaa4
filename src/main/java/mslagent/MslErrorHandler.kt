package mslagent

import com.netflix.msl.MslErrorException

/** Tells what an MSL error that the server sent means. */
interface MslErrorHandler {
    fun toErrorDetails(e: MslErrorException): MslErrorDetails?
}
