/*
 * Adds the outcome of an API call to the ApiBase JSON, which takes the transaction id and the
 * gameplay session id. Every outcome field is nullable and skipped when null, so a partial result
 * still serialises; for example, only success false with a response code.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONObject

/** Base of the events that report how an API call ended. */
abstract class ApiEnd(
    transactionUuid: String?,
    private val success: Boolean?,
    private val attemptNbr: Long?,
    private val responseCode: String?,
    private val durationMs: Long?,
    private val responseMessage: String?,
    gameplaySessionId: String?
) : ApiBase(transactionUuid, gameplaySessionId) {
    override fun toJSONObject(): JSONObject {
        val json = super.toJSONObject()
        ExtCLUtils.addObjectToJson(json, "success", success)
        ExtCLUtils.addObjectToJson(json, "attemptNbr", attemptNbr)
        ExtCLUtils.addStringToJson(json, "responseCode", responseCode)
        ExtCLUtils.addObjectToJson(json, "durationMs", durationMs)
        ExtCLUtils.addStringToJson(json, "responseMessage", responseMessage)
        return json
    }
}
