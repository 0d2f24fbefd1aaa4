package logging

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.netflix.mediaclient.util.NetworkUtils

/** Runs the uploads of [uploader] on the main thread, while the network is there: now, or a while after an event is logged. */
class FlushScheduler(private val uploader: LogUploader) {
    private val handler = Handler(Looper.getMainLooper())

    @Volatile
    private var waiting = false
    private val flushTask = Runnable {
        waiting = false
        if (NetworkUtils.isConnected(uploader.context)) uploader.upload(null)
    }

    /** Uploads the stored events now. */
    fun schedule(context: Context) {
        handler.removeCallbacks(flushTask)
        waiting = true
        handler.post(flushTask)
    }

    /** Uploads after [LogFlusher.FLUSH_DELAY_MS], unless an upload is already waiting. */
    fun scheduleLater() {
        if (!waiting) {
            waiting = true
            handler.postDelayed(flushTask, LogFlusher.FLUSH_DELAY_MS)
        }
    }
}
