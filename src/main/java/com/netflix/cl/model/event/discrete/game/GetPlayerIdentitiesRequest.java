/*
 * Gameplay event listing the player identities a lookup was requested for. The static block sets
 * its array key and context type from SummarizeCloudSaveDB.decode. The constructor keeps the array
 * reference as passed and adds the context type after GameplayEvent's, and toJSONObject writes the
 * array through the string-array helper onto the parent's JSON.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class GetPlayerIdentitiesRequest extends GameplayEvent {

    /**
     * The players to get identities for.
     */
    private String[] playerIdentities;

    public GetPlayerIdentitiesRequest(
        final String[] playerIdentities,
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.playerIdentities = playerIdentities;
    }

    static String playerIdentitiesKey;
    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            playerIdentitiesKey = SummarizeCloudSaveDB.decode("");
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringArrayToJson(json, playerIdentitiesKey, playerIdentities);
        return json;
    }
}
