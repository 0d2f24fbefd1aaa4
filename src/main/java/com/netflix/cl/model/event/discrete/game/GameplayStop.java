/*
 * Gameplay event marking the end of a session, carrying the total active duration. Class loading
 * sets its key and context type from SummarizeCloudSaveDB.decode. The constructor adds the context
 * type after GameplayEvent's, and toJSONObject appends the duration after the session id.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

// this event is measured at the end of the game
public class GameplayStop extends GameplayEvent {

    /**
     * The total active session.
     */
    private Long gamePlayDuration;

    public GameplayStop(
        final Long gamePlayDuration,
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.gamePlayDuration = gamePlayDuration;
    }

    static String gamePlayDurationKey;
    static String contextType;

    /**
     * Here the duration key is assigned before the context type; the order has no effect, since
     * neither assignment reads the other.
     */
    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            gamePlayDurationKey = SummarizeCloudSaveDB.decode("");
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, gamePlayDurationKey, gamePlayDuration);
        return json;
    }
}
