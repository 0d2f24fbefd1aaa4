package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.AchievementEventCompletedBase;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.AchievementMetadata;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class AchievementEventEnd extends AchievementEventCompletedBase {
    static String isOfflineKey;
    static String contextType;
    private Boolean isOffline;

    static {
        initKeys(false);
    }

    /**
     * @param isOffline If true, it indicates that the achievement was initiated offline.
     * @param achievementId A game specific id for this achievement.
     * @param gameSessionId A game session ID.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param actionType How the achievement was initiated
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param gameplaySessionId The gameplay session id
     */
    public AchievementEventEnd(Boolean isOffline, Long achievementId, String gameSessionId, String[] tagHierarchy, AchievementActionType actionType, AchievementMetadata metadata, String gameId, String gameplaySessionId) {
        super(achievementId, gameSessionId, tagHierarchy, actionType, metadata, gameId, gameplaySessionId);
        addContextType(contextType);
        this.isOffline = isOffline;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        contextType = ServePlayerAutoGenHandle.decodeString("");
        isOfflineKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addObjectToJson(obj, isOfflineKey, isOffline);
        return obj;
    }
}
