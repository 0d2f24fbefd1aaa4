/*
 * Gameplay event marking the start of a session. It only adds its own context type, set from
 * SummarizeCloudSaveDB.decode when the class loads, so its JSON is the session id plus whatever
 * the parents write.
 */
package com.netflix.cl.model.event.discrete.game;

import org.json.JSONObject;

// this event is measured at the beginning of the game
public class GameplayStart extends GameplayEvent {

    public GameplayStart(
        final String gameplaySessionId
    ) {
        super(gameplaySessionId);
        addContextType(contextType);
    }

    static String contextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
