/*
 * Summarizes the local cloud save database as a gameplay event holding CloudSaveDbRecord entries,
 * and hosts the static decode that the other event classes call for their JSON keys and context
 * types. decode builds a shared XOR table on first use and reuses it later.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.game.CloudSaveDbRecord;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * Offer a summary of the cloud save database state.
 */
public class SummarizeCloudSaveDB extends GameplayEvent {
    public static char[] decodeTable;
    static String contextType;
    static String localDbStateKey;
    private CloudSaveDbRecord[] localDbState;

    static {
        initKeys(false);
    }

    /**
     * @param localDbState information about cloudsave slots and metadata
     * @param gameplaySessionId the gameplay session id
     */
    public SummarizeCloudSaveDB(CloudSaveDbRecord[] localDbState, String gameplaySessionId) {
        super(gameplaySessionId);
        addContextType(contextType);
        this.localDbState = localDbState;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        contextType = decode("");
        localDbStateKey = decode("");
    }

    /**
     * XORs each char with a lazily generated table entry at the same index.
     */
    public static String decode(String encodedString) {
        char[] decodeTable = SummarizeCloudSaveDB.decodeTable;
        if (decodeTable == null) {
            // Built only when the field is null, so later calls reuse the same 32767 entries.
            SummarizeCloudSaveDB.decodeTable = new char[32767];
            int st = 3;
            int i = 0;
            while (i < 32767) {
                // Every term is non-negative and the sum is taken modulo 63, so each entry lies in
                // 0..62 and alters only a char's low six bits.
                st = (st + (st ^ i) + 50) % 63;
                SummarizeCloudSaveDB.decodeTable[i] = (char) st;
                i++;
            }
        }
        char[] data = new char[encodedString.length()];
        char[] keystream = encodedString.toCharArray();
        for (int i = 0; i < encodedString.length(); i++) {
            // data starts zeroed, so += stores the plain XOR; applying decode twice returns the
            // input.
            data[i] += (char) (keystream[i] ^ SummarizeCloudSaveDB.decodeTable[i]);
        }
        return new String(data);
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addObjectToJson(obj, localDbStateKey, localDbState);
        return obj;
    }
}
