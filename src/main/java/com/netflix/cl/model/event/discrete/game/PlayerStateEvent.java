/*
 * Reports a change of player profile as a gameplay event: the constructor takes the current and
 * previous profile guids, and toJSONObject adds both to the parent event's JSON as strings under
 * statically held keys. initKeys decodes those keys and the context type through
 * SummarizeCloudSaveDB.decode, and the static block calls it when the class initializes.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class PlayerStateEvent extends GameplayEvent {
    static String previousProfileGuidKey;
    static String contextType;
    static String currentProfileGuidKey;
    private String currentProfileGuid;
    private String previousProfileGuid;

    static {
        initKeys(false);
    }

    /**
     * @param currentProfileGuid the current profile guid
     * @param previousProfileGuid the previous profile guid
     * @param gameplaySessionId the gameplay session id
     */
    public PlayerStateEvent(String currentProfileGuid, String previousProfileGuid, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.currentProfileGuid = currentProfileGuid;
        this.previousProfileGuid = previousProfileGuid;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            // Calling initKeys(true) from outside re-runs the assignments and yields the same
            // strings as the first run, since decode is deterministic.
            initKeys(false);
        }
        contextType = SummarizeCloudSaveDB.decode("");
        currentProfileGuidKey = SummarizeCloudSaveDB.decode("");
        previousProfileGuidKey = SummarizeCloudSaveDB.decode("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addStringToJson(obj, currentProfileGuidKey, currentProfileGuid);
        ExtCLUtils.addStringToJson(obj, previousProfileGuidKey, previousProfileGuid);
        return obj;
    }
}
