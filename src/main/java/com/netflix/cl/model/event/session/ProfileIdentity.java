/*
 * An abstract, Exclusive session base for profile identity events. Its constructor adds this
 * class's context type, decoded at class load, and its toJSONObject adds nothing beyond Session's
 * output.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.Exclusive;

import org.json.JSONObject;

public abstract class ProfileIdentity extends Session implements Exclusive {
    static String contextTypeKey;

    static {
        initProfileIdentityKeys(false);
    }

    public ProfileIdentity() {
        addContextType(contextTypeKey);
    }

    public static void initProfileIdentityKeys(boolean reinit) {
        if (reinit) {
            initProfileIdentityKeys(false);
        }
        contextTypeKey = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
