/*
 * Describes an error for the mobile game model, serialized under four keys decoded when the class
 * loads. It holds a message, a code, a user-visible flag and a cause of type
 * com.netflix.cl.model.Error.
 */
package com.netflix.cl.model.game.mobile;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inside this package the simple name Error means this class, which shadows java.lang.Error.
 */
public class Error extends Data {
    private String errorString;
    private String code;
    private Boolean userVisible;
    /**
     * Fully qualified because the simple name Error here refers to this class.
     */
    private com.netflix.cl.model.Error cause;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        causeKey = AppTamperingType.decodeString("");
        codeKey = AppTamperingType.decodeString("");
        errorStringKey = AppTamperingType.decodeString("");
        userVisibleKey = AppTamperingType.decodeString("");
    }

    /**
     * Instantiates a new {@link Error}.
     */
    public Error(String errorString, String code, Boolean userVisible, com.netflix.cl.model.Error cause) {
        this.errorString = errorString;
        this.code = code;
        this.userVisible = userVisible;
        this.cause = cause;
    }

    static String userVisibleKey;
    static String codeKey;
    static String errorStringKey;
    static String causeKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, errorStringKey, errorString);
        ExtCLUtils.addStringToJson(json, codeKey, code);
        // userVisible and cause are written as objects, while errorString and code are written as
        // strings.
        ExtCLUtils.addObjectToJson(json, userVisibleKey, userVisible);
        ExtCLUtils.addObjectToJson(json, causeKey, cause);
        return json;
    }
}
