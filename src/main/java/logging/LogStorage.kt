package logging

import android.content.SharedPreferences
import com.netflix.cl.model.ContextType
import com.netflix.mediaclient.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * The logged events that are not sent yet, by id: kept in memory and in shared preferences, so that they
 * outlive the process. Guarded by this storage.
 */
class LogStorage(private val prefs: SharedPreferences) {
    val entries: MutableMap<Long, ContextType> = LinkedHashMap()

    @Synchronized
    fun load() {
        for ((key, value) in prefs.all.entries.sortedBy { it.key.toLongOrNull() }) {
            val id = key.toLongOrNull()
            try {
                if (id != null && value is String) {
                    entries[id] = StoredEvent(JSONObject(value))
                    continue
                }
            } catch (e: JSONException) {
                Log.error(TAG, "stored event dropped: $key", e)
            }
            prefs.edit().remove(key).apply()
        }
    }

    @Synchronized
    fun add(id: Long, json: JSONObject) {
        entries[id] = StoredEvent(json)
        prefs.edit().putString(id.toString(), json.toString()).apply()
    }

    @Synchronized
    fun remove(ids: Collection<Long>) {
        val editor = prefs.edit()
        for (id in ids) {
            entries.remove(id)
            editor.remove(id.toString())
        }
        editor.apply()
    }

    companion object {
        private const val TAG = "LogStorage"
    }
}
