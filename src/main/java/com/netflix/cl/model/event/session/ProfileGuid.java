/*
 * Identifies a profile by its GUID string. ProfileIdentity's constructor runs first and adds its
 * context type, and then this one adds its own. toJSONObject appends the GUID after the inherited
 * fields. Keys are decoded at class load through Presentation.decodeString.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ProfileGuid extends ProfileIdentity {
    static String contextTypeKey;

    static {
        initProfileGuidKeys(false);
    }

    static String profileGuidKey;
    private String profileGuid;

    public ProfileGuid(String profileGuid) {
        addContextType(contextTypeKey);
        this.profileGuid = profileGuid;
    }

    public static void initProfileGuidKeys(boolean reinit) {
        if (reinit) {
            initProfileGuidKeys(false);
        }
        profileGuidKey = Presentation.decodeString("");
        contextTypeKey = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, profileGuidKey, this.profileGuid);
        return json;
    }
}
