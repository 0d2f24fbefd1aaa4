package mslclient

import mslexecutor.RequestInfo

/** A request on its way: where it goes and the message that is sent. */
class ExecutionRequest {
    var requestInfo: RequestInfo? = null
    var message: MslHttpMessage? = null
}
