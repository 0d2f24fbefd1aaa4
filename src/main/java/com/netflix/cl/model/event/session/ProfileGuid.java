package com.netflix.cl.model.event.session;

import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ProfileGuid extends ProfileIdentity {
    static String contextTypeKey3;

    static {
        initProfileGuidKeys(false);
    }

    static String profileGuidKey;
    private String profileGuid;

    public ProfileGuid(String profileGuid) {
        addContextType(contextTypeKey3);
        this.profileGuid = profileGuid;
    }

    public static void initProfileGuidKeys(boolean z) {
        if (z) {
            initProfileGuidKeys(false);
        }
        profileGuidKey = Presentation.decodeString("");
        contextTypeKey3 = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jSONObject = super.toJSONObject();
        ExtCLUtils.addStringToJson(jSONObject, profileGuidKey, this.profileGuid);
        return jSONObject;
    }
}
