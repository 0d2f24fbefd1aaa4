/*
 * Marks the start of a leaderboard request as a gameplay event holding the leaderboard name and
 * request type, the same pair LeaderboardEventCompleted reports alongside a response code. Static
 * keys are decoded once at class initialization and read by toJSONObject, which extends the parent
 * event's JSON.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.LeaderboardService;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class LeaderboardEventStarted extends GameplayEvent {
    static String requestTypeKey;
    static String contextType;
    static String leaderboardNameKey;
    private String leaderboardName;
    private LeaderboardService requestType;

    static {
        initKeys(false);
    }

    /**
     * @param leaderboardName the leaderboard identifier
     * @param requestType the leaderboard service request
     * @param gameplaySessionId the gameplay session id
     */
    public LeaderboardEventStarted(String leaderboardName, LeaderboardService requestType, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.leaderboardName = leaderboardName;
        this.requestType = requestType;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        // The order of these assignments does not matter, since each decode call depends only on
        // its own argument and the shared table.
        contextType = SummarizeCloudSaveDB.decode("");
        leaderboardNameKey = SummarizeCloudSaveDB.decode("");
        requestTypeKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        // leaderboardNameKey and requestTypeKey must already be set, which the static block
        // ensures for this class.
        ExtCLUtils.addStringToJson(obj, leaderboardNameKey, leaderboardName);
        ExtCLUtils.addObjectToJson(obj, requestTypeKey, requestType);
        return obj;
    }
}
