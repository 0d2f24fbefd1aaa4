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
        addContextType(contextType8);
        this.gamePlayDuration = gamePlayDuration;
    }

    static String contextType8;
    static String gamePlayDurationKey;

    public static void initKeys8(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys8(false);
        }
            contextType8 = SummarizeCloudSaveDB.decode("");
            gamePlayDurationKey = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys8(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, gamePlayDurationKey, gamePlayDuration);
        return json;
    }
}
