package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.AchievementErrorBase;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class AchievementError extends AchievementErrorBase {
    static String contextType19;

    static {
        initKeys19(false);
    }

    /**
     * @param actionType How the achievement was initiated
     * @param achievementId A game specific id for this achievement.
     * @param gameSessionId A game session ID.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param startTime The start time.
     * @param endTime The end time.
     * @param errorMessage A description of the error.
     * @param errorCode The error type.
     * @param errorDetails Details of the error.
     * @param eventId The event id
     */
    public AchievementError(AchievementActionType actionType, Long achievementId, String gameSessionId, String[] tagHierarchy, Long startTime, Long endTime, String errorMessage, ErrorType errorCode, ErrorDetails errorDetails, String eventId) {
        super(actionType, achievementId, gameSessionId, tagHierarchy, startTime, endTime, errorMessage, errorCode, errorDetails, eventId);
        addContextType(contextType19);
    }

    public static void initKeys19(boolean runRegardless) {
        if (runRegardless) {
            initKeys19(false);
        }
        contextType19 = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        return obj;
    }
}
