package com.netflix.cl

import com.netflix.cl.model.Exclusive
import com.netflix.cl.model.event.Event
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.util.CLUtils
import org.json.JSONObject

/**
 * The consolidated log: each event is written to JSON when it is logged and handed, with its id, to the
 * store that the logging agent attaches. Events logged before that wait here.
 */
object Logger {
    private val pending = LinkedHashMap<Long, JSONObject>()
    private val openSessions = LinkedHashMap<Long, Session>()
    private var store: ((Long, JSONObject) -> Unit)? = null

    @JvmStatic
    fun logEvent(event: Event): Long {
        val id = CLUtils.createContextId()
        event.id = id
        val json = event.toJSONObject()
        val target = synchronized(this) {
            store ?: run { pending[id] = json; return id }
        }
        target(id, json)
        return id
    }

    /** Logs [session] as started and keeps it open until [endSession] is called with the id returned. */
    @JvmStatic
    fun startSession(session: Session): Long? {
        val id = logEvent(session)
        synchronized(openSessions) { openSessions[id] = session }
        return id
    }

    @JvmStatic
    fun endSession(id: Long?) {
        val session = synchronized(openSessions) { openSessions.remove(id) } ?: return
        logEvent(SessionEnded(session))
    }

    /** True when an open exclusive session has [contextType] as its most derived type. */
    @JvmStatic
    fun existExclusiveSession(contextType: String): Boolean = synchronized(openSessions) {
        openSessions.values.any { it is Exclusive && it.types.firstOrNull() == contextType }
    }

    /** Makes [target] the store of logged events and hands it the events that were waiting. */
    fun attach(target: (Long, JSONObject) -> Unit) {
        val waiting = synchronized(this) {
            store = target
            pending.toMap().also { pending.clear() }
        }
        waiting.forEach { (id, json) -> target(id, json) }
    }
}
