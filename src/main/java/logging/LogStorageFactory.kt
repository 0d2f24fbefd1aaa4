/*
 * Opens the app-private preferences file named below and wraps it as the store of logged events.
 */
package logging

import android.content.Context

object LogStorageFactory {
    private const val PREFS_NAME = "cl_event_store"

    @JvmStatic
    fun create(context: Context): LogStorage =
        LogStorage(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
}
