package com.netflix.games.performance.telemetry

import com.google.gson.Gson
import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.DebugEvent
import com.netflix.mediaclient.Log
import org.json.JSONException
import org.json.JSONObject

/**
 * Puts the game's events into the consolidated log: each as an event of its own type, carrying its fields as JSON.
 */
class InGameLoggingService {
    private val gson = Gson()

    /** The event's name is its type; its other fields (not the name, which is transient) are its data. */
    fun logInGameEvent(inGameEvent: InGameEvent) {
        sendCLEvent(inGameEvent.name, gson.toJson(inGameEvent))
    }

    fun sendCLEvent(clTypeName: String, eventDataJson: String) {
        val data = try {
            JSONObject(eventDataJson)
        } catch (e: JSONException) {
            Log.error(TAG, "event not logged, its data is not a JSON object: $clTypeName", e)
            return
        }
        Logger.logEvent(DebugEvent(data).apply { addContextType(clTypeName) })
    }

    private companion object {
        const val TAG = "InGameLoggingService"
    }
}
