/*
 * Wraps a single player id and emits it under one key on top of the JSON from Data; the key is
 * decoded when the class loads.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerIdentity extends Data {
    private String playerId;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        playerIdKey = StatDbRecord.decodeString("");
    }

    /**
     * Instantiates a new {@link PlayerIdentity}.
     */
    public PlayerIdentity(String playerId) {
        this.playerId = playerId;
    }

    /**
     * No initializer here, because one would run after the static block above and replace the
     * decoded key.
     */
    static String playerIdKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, playerIdKey, playerId);
        return json;
    }
}
