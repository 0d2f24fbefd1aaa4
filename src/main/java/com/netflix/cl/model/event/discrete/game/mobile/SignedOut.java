/*
 * Records a sign-out as a DiscreteEvent. The constructor adds this class's context type and keeps
 * the sign-out type string, which toJSONObject appends after the parent's fields. Keys are decoded
 * at class load through ServePlayerAutoGenHandle.decodeString.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SignedOut extends DiscreteEvent {
    static String contextTypeKey;

    static {
        initSignedOutKeys(false);
    }

    static String signOutTypeKey;
    private String signOutType;

    public SignedOut(String signOutType) {
        addContextType(contextTypeKey);
        this.signOutType = signOutType;
    }

    public static void initSignedOutKeys(boolean reinit) {
        if (reinit) {
            initSignedOutKeys(false);
        }
        signOutTypeKey = ServePlayerAutoGenHandle.decodeString("");
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, signOutTypeKey, this.signOutType);
        return json;
    }
}
