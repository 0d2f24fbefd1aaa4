package logging

import com.netflix.nfgsdk.internal.PlatformClientContext
import errors.ErrorStatuses
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import platform.BaseAgent
import platform.PlatformServices

/** The logging agent: it stores what the consolidated log gets and has [logUploader] send it up. */
class LogFlusher(clientContext: PlatformClientContext, logStorage: LogStorage, dependencies: List<String>) :
    BaseAgent(clientContext, dependencies), LoggingAgent {

    val logUploader = LogUploader(clientContext.getContext(), logStorage) { getAgentContext() as PlatformServices }

    override fun doInit() {
        logUploader.start()
        initCompleted(ErrorStatuses.OK)
    }

    /** Sends the stored events now; returns when they are sent, throws when the upload failed. */
    suspend fun flush() {
        val sent = suspendCancellableCoroutine { continuation ->
            logUploader.upload { sent -> if (continuation.isActive) continuation.resume(sent) }
        }
        if (!sent) throw IOException("log upload failed")
    }

    companion object {
        /** How long a logged event waits for the next scheduled upload. */
        const val FLUSH_DELAY_MS = 30_000L
    }
}
