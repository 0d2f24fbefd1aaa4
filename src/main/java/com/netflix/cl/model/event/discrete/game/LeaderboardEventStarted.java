package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.LeaderboardService;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class LeaderboardEventStarted extends GameplayEvent {
    static String requestTypeKey;
    static String contextType16;
    static String leaderboardNameKey;
    private String leaderboardName;
    private LeaderboardService requestType;

    static {
        initKeys16(false);
    }

    /**
     * @param leaderboardName the leaderboard identifier
     * @param requestType the leaderboard service request
     * @param eventId the event id
     */
    public LeaderboardEventStarted(String leaderboardName, LeaderboardService requestType, String eventId) {
        super(eventId);
        addContextType(contextType16);
        this.leaderboardName = leaderboardName;
        this.requestType = requestType;
    }

    public static void initKeys16(boolean runRegardless) {
        if (runRegardless) {
            initKeys16(false);
        }
        contextType16 = SummarizeCloudSaveDB.decode("");
        leaderboardNameKey = SummarizeCloudSaveDB.decode("");
        requestTypeKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        String leaderboardName = this.leaderboardName;
        ExtCLUtils.addStringToJson(obj, leaderboardNameKey, leaderboardName);
        LeaderboardService requestType = this.requestType;
        ExtCLUtils.addObjectToJson(obj, requestTypeKey, requestType);
        return obj;
    }
}
