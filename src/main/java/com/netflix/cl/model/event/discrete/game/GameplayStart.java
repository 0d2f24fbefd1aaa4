package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

// this event is measured at the beginning of the game
public class GameplayStart extends GameplayEvent {

    public GameplayStart(
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType9);
    }

    static String contextType9;

    public static void initKeys9(final boolean useShortKeys) {
        if (useShortKeys) {
            initKeys9(false);
        }
            contextType9 = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys9(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        return json;
    }
}
