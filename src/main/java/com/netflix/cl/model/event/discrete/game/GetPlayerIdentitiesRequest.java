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
        addContextType(contextType13);
        this.playerIdentities = playerIdentities;
    }

    static String playerIdentitiesKey;
    static String contextType13;

    public static void initKeys13(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys13(false);
        }
            playerIdentitiesKey = SummarizeCloudSaveDB.decode("");
            contextType13 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys13(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringArrayToJson(json, playerIdentitiesKey, playerIdentities);
        return json;
    }
}
