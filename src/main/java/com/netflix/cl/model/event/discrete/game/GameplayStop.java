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
        addContextType(contextType10);
        this.gamePlayDuration = gamePlayDuration;
    }

    static String gamePlayDurationKey;
    static String contextType10;

    public static void initKeys10(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys10(false);
        }
            gamePlayDurationKey = SummarizeCloudSaveDB.decode("");
            contextType10 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys10(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, gamePlayDurationKey, gamePlayDuration);
        return json;
    }
}
