package logging

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.ContextType
import com.netflix.cl.model.envelope.AddedMultipleContexs
import com.netflix.cl.model.envelope.CompactConsolidatedLoggingEnvelope
import com.netflix.cl.model.envelope.ReverseDelta
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.logging.client.volley.LoggingEventsCLv2HttpsRequest
import com.netflix.mediaclient.service.logging.client.volley.LoggingEventsCLv2MslRequest
import environment.EnvironmentResolver
import f1.MslConfig
import java.util.UUID
import msl.MslAgent
import org.json.JSONException
import platform.PlatformServices
import request.HttpsEndpointState

/**
 * Sends the stored events up: each upload gathers the events not already on their way in one envelope;
 * the sent ones leave the store, the others stay for the next upload. The upload goes through MSL once
 * the MSL agent is ready, over HTTPS before. After a failed upload the events wait for the network to
 * come back or for a flush, rather than for the next scheduled upload.
 */
class LogUploader(val context: Context, private val storage: LogStorage, private val services: () -> PlatformServices?) {
    /** The store of events, once the logging agent has started. */
    @Volatile
    var eventStore: LogStorage? = null

    val flushScheduler = FlushScheduler(this)

    /** Ids of the events in an upload that has not answered yet; guarded by the storage. */
    private val sending = HashSet<Long>()

    @Volatile
    private var lastUploadFailed = false

    fun getLogger(): Logger = Logger

    /** Loads what an earlier run left and takes the events that the log gets from now on. */
    fun start() {
        storage.load()
        eventStore = storage
        Logger.attach { id, json ->
            storage.add(id, json)
            if (!lastUploadFailed) flushScheduler.scheduleLater()
        }
        if (storage.entries.isNotEmpty()) flushScheduler.scheduleLater()
    }

    /** Uploads the stored events that are not on their way; [done] is told whether they went up. */
    fun upload(done: ((Boolean) -> Unit)?) {
        val store = eventStore
        if (store == null) {
            done?.invoke(false)
            return
        }
        val batch: Map<Long, ContextType> = synchronized(store) {
            store.entries.filterKeys { it !in sending }.also { sending.addAll(it.keys) }
        }
        if (batch.isEmpty()) {
            done?.invoke(true)
            return
        }
        val payload = try {
            val snapshots = batch.map { ReverseDelta().apply { add(AddedMultipleContexs(1)) } }
            CompactConsolidatedLoggingEnvelope(batch, snapshots).toJSONObject().toString()
        } catch (e: JSONException) {
            Log.error(TAG, "envelope not written", e)
            null
        }
        val finish: (Boolean) -> Unit = { sent ->
            synchronized(store) { sending.removeAll(batch.keys) }
            if (sent) store.remove(batch.keys)
            lastUploadFailed = !sent
            Log.debug(TAG, "upload of ${batch.size} events " + if (sent) "sent" else "failed, kept")
            done?.invoke(sent)
        }
        val mslAgent = try {
            services()?.findAgent(MslAgent::class.java)
        } catch (e: RuntimeException) {
            null
        }
        if (payload == null || mslAgent == null) {
            finish(false)
            return
        }
        val batchId = UUID.randomUUID().toString()
        val callback = LoggingCallbackImpl { _, sent -> finish(sent) }
        try {
            if (mslAgent.isReady()) {
                val url = MslConfig().endpoints.lookup(MSL_SERVICE)
                mslAgent.addRequest(LoggingEventsCLv2MslRequest(batchId, url, null, payload, callback))
            } else {
                val request = LoggingEventsCLv2HttpsRequest(context, batchId, payload, callback)
                request.initRequest(HttpsEndpointState(EnvironmentResolver.backendUrl() + HTTPS_PATH))
                mslAgent.addRequest(request)
            }
        } catch (e: RuntimeException) {
            // No server known (its URL is not set), or a request that could not be made.
            Log.error(TAG, "upload not sent", e)
            finish(false)
        }
    }

    companion object {
        private const val TAG = "LogUploader"

        /** The logging service under the MSL endpoint. */
        const val MSL_SERVICE = "logging"

        /** Where the HTTPS uploads go, under the backend's URL; the request adds its tag. */
        const val HTTPS_PATH = "/logging/"
    }
}
