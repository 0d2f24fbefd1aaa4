/*
 * A session event for presenting an AppView with TrackingInfo, built and serialized like
 * NavigationLevel. It also owns the decodeString that NavigationLevel, ProfileGuid and the other
 * session classes call at class load. Its lazily built decodeTable differs from
 * ServePlayerAutoGenHandle's only in adding 29 instead of 99 at each step.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class Presentation extends SessionTracked {
    static String contextTypeKey;

    static {
        initPresentationKeys(false);
    }

    static String viewKey;
    private AppView view;

    public Presentation(AppView appView, TrackingInfo trackingInfo) {
        super(trackingInfo);
        addContextType(contextTypeKey);
        this.view = appView;
    }

    public static char[] decodeTable;

    public static void initPresentationKeys(boolean reinit) {
        if (reinit) {
            initPresentationKeys(false);
        }
        viewKey = decodeString("");
        contextTypeKey = decodeString("");
    }

    // XORs each character with a lazily generated key table.
    public static String decodeString(String str) {
        char[] table = decodeTable;
        if (table == null) {
            // The table is built once, on the first call while decodeTable is null. It has 32767
            // slots, which limits the input length.
            decodeTable = new char[Short.MAX_VALUE];
            char c = 3;
            for (int i = 0; i < 32767; i++) {
                // The % 63 keeps entries in 0..62. The first step is (3 ^ 0) + 3 + 29 = 35, and 35
                // % 63 = 35.
                c = (char) ((((c ^ i) + c) + 29) % 63);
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

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, viewKey, this.view);
        return json;
    }
}
