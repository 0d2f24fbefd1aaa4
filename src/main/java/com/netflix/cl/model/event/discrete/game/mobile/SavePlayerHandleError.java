/*
 * Records a failed save-player-handle API call. Every constructor argument goes to ApiError, and
 * the only addition is this class's context type, decoded at class load through
 * ServePlayerAutoGenHandle.decodeString. toJSONObject adds nothing, so the JSON is exactly
 * ApiError's.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.ApiError;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class SavePlayerHandleError extends ApiError {
    static String contextTypeKey;

    static {
        initSavePlayerHandleErrorKeys(false);
    }

    public SavePlayerHandleError(Long attemptNbr, Long durationMs, String transactionUuid, ErrorType errorType, ErrorDetails errorDetails, String gameplaySessionId) {
        super(attemptNbr, durationMs, transactionUuid, errorType, errorDetails, gameplaySessionId);
        addContextType(contextTypeKey);
    }

    public static void initSavePlayerHandleErrorKeys(boolean reinit) {
        if (reinit) {
            initSavePlayerHandleErrorKeys(false);
        }
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
