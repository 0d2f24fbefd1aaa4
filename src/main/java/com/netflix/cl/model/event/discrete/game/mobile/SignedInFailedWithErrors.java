/*
 * A sign-in failure that also carries ErrorDetails. SignInFailed's constructor runs first, adding
 * its context type and storing the AuthType, and then this class adds its own context type.
 * Serialization builds on SignInFailed's JSON and appends the error details last. The static
 * contextTypeKey here hides the parent's field of the same name, so each level adds its own key.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.mobile.AuthType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SignedInFailedWithErrors extends SignInFailed {
    static String contextTypeKey;

    static {
        initSignedInFailedWithErrorsKeys(false);
    }

    static String errorDetailsKey;
    private ErrorDetails errorDetails;

    public SignedInFailedWithErrors(ErrorDetails errorDetails, AuthType authType) {
        super(authType);
        addContextType(contextTypeKey);
        this.errorDetails = errorDetails;
    }

    public static void initSignedInFailedWithErrorsKeys(boolean reinit) {
        if (reinit) {
            initSignedInFailedWithErrorsKeys(false);
        }
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
        errorDetailsKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, errorDetailsKey, this.errorDetails);
        return json;
    }
}
