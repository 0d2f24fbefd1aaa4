/*
 * Builds a gameplay event carrying a player identity service status and an array of per-player
 * identity results, and adds both to the parent event's JSON. Its JSON keys and context type are
 * static fields that initKeys fills through SummarizeCloudSaveDB.decode during class
 * initialization, before any constructor or toJSONObject reads them.
 */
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
    static String contextType;
    static String serviceStatusKey;
    private PlayerIdentityServiceStatus serviceStatus;
    private PlayerIdentityResult[] playerStatuses;

    static {
        initKeys(false);
    }

    /**
     * @param serviceStatus the player identity service status
     * @param playerStatuses the player identity results
     * @param gameplaySessionId the gameplay session id
     */
    public GetPlayerIdentitiesResponse(PlayerIdentityServiceStatus serviceStatus, PlayerIdentityResult[] playerStatuses, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.serviceStatus = serviceStatus;
        this.playerStatuses = playerStatuses;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            // With true, this nested call assigns every key first and the lines below then assign
            // the same decoded values again.
            initKeys(false);
        }
        playerStatusesKey = SummarizeCloudSaveDB.decode("");
        contextType = SummarizeCloudSaveDB.decode("");
        serviceStatusKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        // Both fields are added on top of whatever super.toJSONObject already put into obj.
        ExtCLUtils.addObjectToJson(obj, serviceStatusKey, serviceStatus);
        ExtCLUtils.addObjectToJson(obj, playerStatusesKey, playerStatuses);
        return obj;
    }
}
