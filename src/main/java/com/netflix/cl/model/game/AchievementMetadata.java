/*
 * Holds three parallel string arrays for achievements and writes each under its own key into the
 * JSON built by the parent Data class. A static block sets the keys when the class loads, before
 * any instance exists, and toJSONObject reads them.
 */
package com.netflix.cl.model.game;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementMetadata extends Data {
    private String[] achievementDescriptionsLocked;
    private String[] achievementTitles;
    private String[] achievementDescriptionsUnlocked;

    static {
        initKeys(false);
    }

    public static void initKeys(boolean reinit) {
        // With reinit true, the method first runs itself with false and then assigns again, so
        // every key is re-decoded either way.
        if (reinit) {
            initKeys(false);
        }
        
        unlockedDescriptionsKey = StatDbRecord.decodeString("");
        titlesKey = StatDbRecord.decodeString("");
        lockedDescriptionsKey = StatDbRecord.decodeString("");
    }

    /**
     * Instantiates a new {@link AchievementMetadata}.
     */
    public AchievementMetadata(String[] achievementDescriptionsLocked, String[] achievementTitles, String[] achievementDescriptionsUnlocked) {
        this.achievementDescriptionsLocked = achievementDescriptionsLocked;
        this.achievementTitles = achievementTitles;
        this.achievementDescriptionsUnlocked = achievementDescriptionsUnlocked;
    }

    /**
     * These fields have no initializer. An initializer would run after the earlier static block,
     * in textual order, and overwrite the decoded key.
     */
    static String lockedDescriptionsKey;
    static String titlesKey;
    static String unlockedDescriptionsKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addStringArrayToJson(json, lockedDescriptionsKey, achievementDescriptionsLocked);
        ExtCLUtils.addStringArrayToJson(json, titlesKey, achievementTitles);
        ExtCLUtils.addStringArrayToJson(json, unlockedDescriptionsKey, achievementDescriptionsUnlocked);
        return json;
    }
}
