/*
 * Logs at info level the app's package name and the status code with which the platform's start
 * ended.
 */
package platform

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status

/** Reports how the platform's start ended. */
object InitStatusReporter {
    @JvmStatic
    fun report(context: Context, status: Status) {
        Log.info("InitStatusReporter", "${context.packageName}: platform start ended with ${status.getStatusCode()}")
    }
}
