package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.PlayerIdentityResult;
import com.netflix.cl.model.game.PlayerIdentityServiceStatus;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Response contains an array of PlayerIdentityResult representing the various player identity states.
 */
public class GetPlayerIdentitiesResponse extends GameplayEvent {
    static String playerStatusesKey;
    static String contextType14;
    static String serviceStatusKey;
    private PlayerIdentityServiceStatus serviceStatus;
    private PlayerIdentityResult[] playerStatuses;

    static {
        initKeys14(false);
    }

    /**
     * @param serviceStatus the player identity service status
     * @param playerStatuses the player identity results
     * @param eventId the event id
     */
    public GetPlayerIdentitiesResponse(PlayerIdentityServiceStatus serviceStatus, PlayerIdentityResult[] playerStatuses, String eventId) {
        super(eventId);
        addContextType(contextType14);
        this.serviceStatus = serviceStatus;
        this.playerStatuses = playerStatuses;
    }

    public static void initKeys14(boolean runRegardless) {
        if (runRegardless) {
            initKeys14(false);
        }
        playerStatusesKey = SummarizeCloudSaveDB.decode("");
        contextType14 = SummarizeCloudSaveDB.decode("");
        serviceStatusKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        PlayerIdentityServiceStatus serviceStatus = this.serviceStatus;
        ExtCLUtils.addObjectToJson(obj, serviceStatusKey, serviceStatus);
        PlayerIdentityResult[] playerStatuses = this.playerStatuses;
        ExtCLUtils.addObjectToJson(obj, playerStatusesKey, playerStatuses);
        return obj;
    }
}
