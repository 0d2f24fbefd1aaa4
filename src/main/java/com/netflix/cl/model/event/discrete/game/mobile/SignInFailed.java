/*
 * Abstract base for sign-in failure events. The constructor adds this class's context type and
 * keeps the AuthType, and toJSONObject appends it to the DiscreteEvent JSON. Subclasses such as
 * SignedInFailedWithErrors run this constructor first, so this context type is added before
 * theirs.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.mobile.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public abstract class SignInFailed extends DiscreteEvent {
    static String contextTypeKey;

    static {
        initSignInFailedKeys(false);
    }

    static String authTypeKey;
    private AuthType authType;

    public SignInFailed(AuthType authType) {
        addContextType(contextTypeKey);
        this.authType = authType;
    }

    public static void initSignInFailedKeys(boolean reinit) {
        if (reinit) {
            initSignInFailedKeys(false);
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
