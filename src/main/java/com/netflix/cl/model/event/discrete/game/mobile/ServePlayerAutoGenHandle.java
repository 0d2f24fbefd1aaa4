package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ServePlayerAutoGenHandle extends GameplayEvent {
    static String contextTypeKey;

    static {
        initServePlayerAutoGenHandleKeys(false);
    }

    static String handleKey;
    private String handle;

    public ServePlayerAutoGenHandle(String handle, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextTypeKey);
        this.handle = handle;
    }

    public static char[] decodeTable;

    // XORs each character with a lazily generated key table.
    public static String decodeString(String str) {
        char[] table = decodeTable;
        if (table == null) {
            // The table is built only while decodeTable is null, so later calls reuse it. It has
            // 32767 slots, so input longer than that would index past it.
            decodeTable = new char[Short.MAX_VALUE];
            char c = 3;
            for (int i = 0; i < 32767; i++) {
                // The % 63 keeps each entry in 0..62. The first step is (3 ^ 0) + 3 + 99 = 105,
                // and 105 % 63 = 42.
                c = (char) ((((c ^ i) + c) + 99) % 63);
                decodeTable[i] = c;
            }
        }
        char[] decoded = new char[str.length()];
        char[] chars = str.toCharArray();
        for (int index = 0; index < str.length(); index++) {
            decoded[index] = (char) ((chars[index] ^ decodeTable[index]) + decoded[index]);
        }
        return new String(decoded);
    }

    public static void initServePlayerAutoGenHandleKeys(boolean reinit) {
        // With reinit true, a nested pass with false assigns the keys, and they are then assigned
        // again below.
        if (reinit) {
            initServePlayerAutoGenHandleKeys(false);
        }
        contextTypeKey = decodeString("");
        handleKey = decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, handleKey, this.handle);
        return json;
    }
}
