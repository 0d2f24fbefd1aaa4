/*
 * Records the end of a leaderboard request as a gameplay event: the constructor stores the
 * leaderboard name, request type and response code, and toJSONObject writes them into the parent
 * event's JSON. Key names and the context type are static, decoded by initKeys through
 * SummarizeCloudSaveDB.decode when the class initializes, and shared by every instance.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.LeaderboardService;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class LeaderboardEventCompleted extends GameplayEvent {
    static String requestTypeKey;
    static String contextType;
    static String responseCodeKey;
    static String leaderboardNameKey;
    private String leaderboardName;
    private LeaderboardService requestType;
    private String responseCode;

    static {
        initKeys(false);
    }

    /**
     * @param leaderboardName the leaderboard identifier
     * @param requestType the leaderboard service request
     * @param responseCode the response or error code
     * @param gameplaySessionId the gameplay session id
     */
    public LeaderboardEventCompleted(String leaderboardName, LeaderboardService requestType, String responseCode, String gameplaySessionId) {
        super(gameplaySessionId);
        // Registers this event's context type with the parent; contextType is already set because
        // the static block runs before any constructor.
        addContextType(contextType);
        this.leaderboardName = leaderboardName;
        this.requestType = requestType;
        this.responseCode = responseCode;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        responseCodeKey = SummarizeCloudSaveDB.decode("");
        requestTypeKey = SummarizeCloudSaveDB.decode("");
        contextType = SummarizeCloudSaveDB.decode("");
        leaderboardNameKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        // String fields go through addStringToJson, while the LeaderboardService value goes
        // through addObjectToJson.
        ExtCLUtils.addStringToJson(obj, leaderboardNameKey, leaderboardName);
        ExtCLUtils.addObjectToJson(obj, requestTypeKey, requestType);
        ExtCLUtils.addStringToJson(obj, responseCodeKey, responseCode);
        return obj;
    }
}
