package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.LeaderboardService;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class LeaderboardEventCompleted extends GameplayEvent {
    static String requestTypeKey;
    static String contextType15;
    static String responseCodeKey;
    static String leaderboardNameKey;
    private String leaderboardName;
    private LeaderboardService requestType;
    private String responseCode;

    static {
        initKeys15(false);
    }

    /**
     * @param leaderboardName the leaderboard identifier
     * @param requestType the leaderboard service request
     * @param responseCode the response or error code
     * @param eventId the event id
     */
    public LeaderboardEventCompleted(String leaderboardName, LeaderboardService requestType, String responseCode, String eventId) {
        super(eventId);
        addContextType(contextType15);
        this.leaderboardName = leaderboardName;
        this.requestType = requestType;
        this.responseCode = responseCode;
    }

    public static void initKeys15(boolean runRegardless) {
        if (runRegardless) {
            initKeys15(false);
        }
        responseCodeKey = SummarizeCloudSaveDB.decode("");
        requestTypeKey = SummarizeCloudSaveDB.decode("");
        contextType15 = SummarizeCloudSaveDB.decode("");
        leaderboardNameKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        String leaderboardName = this.leaderboardName;
        ExtCLUtils.addStringToJson(obj, leaderboardNameKey, leaderboardName);
        LeaderboardService requestType = this.requestType;
        ExtCLUtils.addObjectToJson(obj, requestTypeKey, requestType);
        String responseCode = this.responseCode;
        ExtCLUtils.addStringToJson(obj, responseCodeKey, responseCode);
        return obj;
    }
}
