package mslexecutor

import mslclient.ExecutionRequest

/** Sends an MSL message and reads the answer. */
interface RequestExecutor {
    fun execute(request: ExecutionRequest): MslResponse
}
