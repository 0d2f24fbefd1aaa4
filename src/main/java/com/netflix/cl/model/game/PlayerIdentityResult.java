/*
 * Pairs a PlayerIdentity with a PlayerStatus and writes both as objects under two keys decoded
 * when the class loads.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerIdentityResult extends Data {
    /**
     * A nested Data object; toJSONObject passes it as is to addObjectToJson rather than copying
     * its fields in.
     */
    private PlayerIdentity playerIdentity;
    private PlayerStatus status;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        statusKey = StatDbRecord.decodeString("");
        playerIdentityKey = StatDbRecord.decodeString("");
    }

    /**
     * Instantiates a new {@link PlayerIdentityResult}.
     */
    public PlayerIdentityResult(PlayerIdentity playerIdentity, PlayerStatus status) {
        this.playerIdentity = playerIdentity;
        this.status = status;
    }

    static String playerIdentityKey;
    static String statusKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // Neither field is checked here; any null value is passed straight to the helper.
        ExtCLUtils.addObjectToJson(json, playerIdentityKey, playerIdentity);
        ExtCLUtils.addObjectToJson(json, statusKey, status);
        return json;
    }
}
