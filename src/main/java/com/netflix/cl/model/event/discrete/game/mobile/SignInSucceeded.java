/*
 * Records a successful sign-in with its AuthType. The constructor adds this class's context type
 * and stores the type, and toJSONObject appends it after the DiscreteEvent fields. Both keys are
 * decoded when the class loads, before any constructor can read contextTypeKey.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.mobile.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SignInSucceeded extends DiscreteEvent {
    static String contextTypeKey;

    static {
        initSignInSucceededKeys(false);
    }

    static String authTypeKey;
    private AuthType authType;

    public SignInSucceeded(AuthType authType) {
        addContextType(contextTypeKey);
        this.authType = authType;
    }

    public static void initSignInSucceededKeys(boolean reinit) {
        if (reinit) {
            initSignInSucceededKeys(false);
        }
        authTypeKey = ServePlayerAutoGenHandle.decodeString("");
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, authTypeKey, this.authType);
        return json;
    }
}
