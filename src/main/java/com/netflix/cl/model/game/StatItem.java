/*
 * Carries one named stat value with an idempotency key and serializes the three strings under keys
 * decoded when the class loads.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class StatItem extends Data {
    private String itemName;
    /**
     * Stored and sent as given, with no check here that it is unique or non-null.
     */
    private String idempotencyKey;
    private String itemValue;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        itemNameKey = StatDbRecord.decodeString("");
        itemValueKey = StatDbRecord.decodeString("");
        idempotencyKeyKey = StatDbRecord.decodeString("");
    }

    /**
     * Instantiates a new {@link StatItem}.
     */
    public StatItem(String itemName, String idempotencyKey, String itemValue) {
        this.itemName = itemName;
        this.idempotencyKey = idempotencyKey;
        this.itemValue = itemValue;
    }

    /**
     * idempotencyKeyKey holds the JSON key for the idempotencyKey field, not the idempotency value
     * itself.
     */
    static String idempotencyKeyKey;
    static String itemValueKey;
    static String itemNameKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringToJson(json, itemNameKey, itemName);
        // All three strings go through addStringToJson, after the fields from Data.
        ExtCLUtils.addStringToJson(json, idempotencyKeyKey, idempotencyKey);
        ExtCLUtils.addStringToJson(json, itemValueKey, itemValue);
        return json;
    }
}
