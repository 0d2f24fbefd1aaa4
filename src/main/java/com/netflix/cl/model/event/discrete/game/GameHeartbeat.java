/*
 * Gameplay event sent while play continues, carrying the cumulative duration of the active
 * session. At class load, SummarizeCloudSaveDB.decode supplies its context type and duration key.
 * The constructor adds that context type after GameplayEvent's, and toJSONObject appends the
 * duration to the session id that GameplayEvent writes.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This event can be used to track that gameplay is ongoing.
 */
public class GameHeartbeat extends GameplayEvent {

    /**
     * The cumulative duration for the active game play session.
     */
    private Long gamePlayDuration;

    public GameHeartbeat(
        final Long gamePlayDuration,
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType);
        // The duration is stored as given; nothing here checks its sign or compares it with
        // earlier heartbeats.
        this.gamePlayDuration = gamePlayDuration;
    }

    static String contextType;
    static String gamePlayDurationKey;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
            gamePlayDurationKey = SummarizeCloudSaveDB.decode("");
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
