/*
 * Reports a failed handle fetch as an ApiError. All six constructor arguments go to the base
 * class, including an ErrorType from the game model rather than the mobile one ErrorOccurred uses.
 * This class adds only its own context type, so toJSONObject returns what ApiError builds.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.ApiError;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class FetchPlayerAutoGenHandlesError extends ApiError {
    static String contextType;

    static {
        initKeys(false);
    }

    public FetchPlayerAutoGenHandlesError(Long p_attemptNbr, Long p_durationMs, String p_transactionUuid, ErrorType p_errorType, ErrorDetails p_errorDetails, String p_gameplaySessionId) {
        super(p_attemptNbr, p_durationMs, p_transactionUuid, p_errorType, p_errorDetails, p_gameplaySessionId);
        addContextType(contextType);
    }

    // Decodes the context type.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            FetchPlayerAutoGenHandlesError.initKeys(false);
        }

        FetchPlayerAutoGenHandlesError.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    /**
     * The override only delegates. Removing it would leave the output unchanged.
     */
    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
