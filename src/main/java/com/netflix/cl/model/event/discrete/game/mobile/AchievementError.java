package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.AchievementErrorBase;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class AchievementError extends AchievementErrorBase {
    static String contextType;

    static {
        initKeys(false);
    }

    /**
     * @param achievementEvent The achievement event that was reported or update that was attempted.
     * @param retryCount The number of retry attempts made before the Achievement Error occurred.
     * @param responseCode The response code for the Achievement Error.
     * @param achievementNames The subject achievements for this event.
     * @param attemptNbr The number of attempts that were made before the error encountered.
     * @param durationMs The duration of the request till error occurred.
     * @param transactionUuid The unique id for the event that originated the API call.
     * @param errorType The type of error for the event being reported.
     * @param errorDetails The details of the error being reported.
     * @param gameplaySessionId The unique uuid for the gameplay session.
     */
    public AchievementError(AchievementActionType achievementEvent, Long retryCount, String responseCode, String[] achievementNames, Long attemptNbr, Long durationMs, String transactionUuid, ErrorType errorType, ErrorDetails errorDetails, String gameplaySessionId) {
        super(achievementEvent, retryCount, responseCode, achievementNames, attemptNbr, durationMs, transactionUuid, errorType, errorDetails, gameplaySessionId);
        addContextType(contextType);
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
