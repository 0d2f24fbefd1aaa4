package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.ApiEnd;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class SavePlayerHandleEnd extends ApiEnd {
    static String contextTypeKey;

    static {
        initSavePlayerHandleEndKeys(false);
    }

    static String autoGenHandlesServedKey;
    static String handleKey;
    private String[] autoGenHandlesServed;
    private String handle;

    public SavePlayerHandleEnd(String handle, String[] autoGenHandlesServed, String firstText, Boolean flag, Long firstNumber, String secondText, Long secondNumber, String thirdText, String fourthText) {
        super(firstText, flag, firstNumber, secondText, secondNumber, thirdText, fourthText);
        addContextType(contextTypeKey);
        this.handle = handle;
        this.autoGenHandlesServed = autoGenHandlesServed;
    }

    public static void initSavePlayerHandleEndKeys(boolean z) {
        if (z) {
            initSavePlayerHandleEndKeys(false);
        }
        contextTypeKey = ServePlayerAutoGenHandle.decodeString("");
        handleKey = ServePlayerAutoGenHandle.decodeString("");
        autoGenHandlesServedKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jSONObject = super.toJSONObject();
        ExtCLUtils.addStringToJson(jSONObject, handleKey, this.handle);
        ExtCLUtils.addStringArrayToJson(jSONObject, autoGenHandlesServedKey, this.autoGenHandlesServed);
        return jSONObject;
    }
}
