/*
 * Records a request from the access button as a gameplay event carrying one CommandValue and a
 * session id. toJSONObject adds the command to the base JSON under a key that initKeys assigns
 * when the class loads, alongside the context type.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class NetflixAccessButtonRequest extends GameplayEvent {
    static String commandKey;
    static String contextType;
    private CommandValue command;

    static {
        initKeys(false);
    }

    /**
     * The command is the only value kept here; the session id goes to GameplayEvent.
     */
    public NetflixAccessButtonRequest(CommandValue p_command, String p_sessionId) {
        super(p_sessionId);
        addContextType(contextType);
        command = p_command;
    }

    // Decodes the context type and the JSON key.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            NetflixAccessButtonRequest.initKeys(false);
        }

        NetflixAccessButtonRequest.commandKey = ServePlayerAutoGenHandle.decodeString("");
        NetflixAccessButtonRequest.contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        // The CommandValue is passed to the generic object helper, so how it is rendered depends
        // on that helper and on CommandValue.
        ExtCLUtils.addObjectToJson(json, NetflixAccessButtonRequest.commandKey, command);
        return json;
    }
}
