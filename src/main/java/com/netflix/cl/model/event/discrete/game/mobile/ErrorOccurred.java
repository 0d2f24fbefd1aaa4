/*
 * Describes an error as a discrete event carrying an ErrorType and an Error value from the
 * game.mobile model. Unlike the gameplay events here, its constructor passes nothing to its base
 * class, so no session id comes in through it. toJSONObject adds both values to the base JSON
 * under keys decoded when the class loads.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.DiscreteEvent;
import com.netflix.cl.model.game.mobile.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ErrorOccurred extends DiscreteEvent {
    static String errorTypeKey;
    static String contextType;
    private ErrorType errorType;
    static String errorKey;
    /**
     * The Error type is written out in full because the simple name would otherwise resolve to
     * java.lang.Error, which every Java file imports implicitly.
     */
    private com.netflix.cl.model.game.mobile.Error error;

    static {
        initKeys(false);
    }

    public ErrorOccurred(ErrorType p_errorType, com.netflix.cl.model.game.mobile.Error p_error) {
        super();
        addContextType(contextType);
        errorType = p_errorType;
        error = p_error;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            ErrorOccurred.initKeys(false);
        }

        ErrorOccurred.errorTypeKey = ServePlayerAutoGenHandle.decodeString("");
        ErrorOccurred.contextType = ServePlayerAutoGenHandle.decodeString("");
        ErrorOccurred.errorKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, ErrorOccurred.errorTypeKey, errorType);
        ExtCLUtils.addObjectToJson(json, ErrorOccurred.errorKey, error);
        return json;
    }
}
