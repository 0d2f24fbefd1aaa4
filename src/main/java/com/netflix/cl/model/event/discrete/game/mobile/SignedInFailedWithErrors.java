package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.mobile.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SignedInFailedWithErrors extends SignInFailed {
    static String contextTypeKey2;

    static {
        initSignedInFailedWithErrorsKeys(false);
    }

    static String errorDetailsKey;
    private ErrorDetails errorDetails;

    public SignedInFailedWithErrors(ErrorDetails errorDetails, AuthType authType) {
        super(authType);
        addContextType(contextTypeKey2);
        this.errorDetails = errorDetails;
    }

    public static void initSignedInFailedWithErrorsKeys(boolean z) {
        if (z) {
            initSignedInFailedWithErrorsKeys(false);
        }
        contextTypeKey2 = ServePlayerAutoGenHandle.decodeString("");
        errorDetailsKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jSONObject = super.toJSONObject();
        ExtCLUtils.addObjectToJson(jSONObject, errorDetailsKey, this.errorDetails);
        return jSONObject;
    }
}
