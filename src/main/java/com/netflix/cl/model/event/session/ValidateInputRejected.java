/*
 * Ends a ValidateInput session with a rejection. SessionEnded receives the ValidateInput action,
 * this class's context type is added, and the error text is kept. toJSONObject appends the error
 * after the SessionEnded fields. Keys are decoded at class load through Presentation.decodeString.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.event.session.action.ValidateInput;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ValidateInputRejected extends SessionEnded {
    static String contextTypeKey;

    static {
        initValidateInputRejectedKeys(false);
    }

    static String errorKey;
    private String error;

    public ValidateInputRejected(ValidateInput validateInput, String error) {
        super(validateInput);
        addContextType(contextTypeKey);
        this.error = error;
    }

    public static void initValidateInputRejectedKeys(boolean reinit) {
        if (reinit) {
            initValidateInputRejectedKeys(false);
        }
        errorKey = Presentation.decodeString("");
        contextTypeKey = Presentation.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, errorKey, this.error);
        return json;
    }
}
