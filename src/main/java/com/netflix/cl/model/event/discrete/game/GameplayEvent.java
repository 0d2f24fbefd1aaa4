/*
 * Abstract root of the gameplay events, holding the gameplay session id that the subclasses here
 * pass up. It sets its context type and session-id key from SummarizeCloudSaveDB.decode at class
 * load. Its toJSONObject writes the id as a string onto DiscreteEvent's JSON, which each subclass
 * then extends.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public abstract class GameplayEvent extends DiscreteEvent {

    /**
     * The unique uuid for the gameplay session.
     */
    private String gameplaySessionId;

    public GameplayEvent(
        final String gameplaySessionId
    ) {
        // There is no explicit super call, so DiscreteEvent's no-argument constructor runs before
        // this line.
        addContextType(contextType);
        this.gameplaySessionId = gameplaySessionId;
    }

    static String gameplaySessionIdKey;
    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
            gameplaySessionIdKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, gameplaySessionIdKey, gameplaySessionId);
        return json;
    }
}
