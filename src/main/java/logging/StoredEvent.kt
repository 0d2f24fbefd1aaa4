package logging

import com.netflix.cl.model.ContextType
import org.json.JSONObject

/** A logged event as it was written when it was logged. */
class StoredEvent(private val json: JSONObject) : ContextType() {
    override fun toJSONObject(): JSONObject = json
}
