package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.event.discrete.game.ApiError;
import com.netflix.cl.model.game.ErrorType;

import org.json.JSONObject;

public class SavePlayerHandleError extends ApiError {
    static String contextTypeKey;

    static {
        initSavePlayerHandleErrorKeys(false);
    }

    public SavePlayerHandleError(Long firstNumber, Long secondNumber, String firstText, ErrorType errorType, ErrorDetails errorDetails, String secondText) {
        super(firstNumber, secondNumber, firstText, errorType, errorDetails, secondText);
        addContextType(contextTypeKey);
    }

    public static void initSavePlayerHandleErrorKeys(boolean z) {
        if (z) {
            initSavePlayerHandleErrorKeys(false);
        }
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
