package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.AchievementEventCompletedBase;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.AchievementMetadata;

import org.json.JSONObject;

public class AchievementReadReceipt extends AchievementEventCompletedBase {
    static String contextType;

    static {
        initKeys(false);
    }

    /**
     * @param achievementId A game specific id for this achievement.
     * @param gameSessionId A game session ID.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param actionType How the achievement was initiated
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param gameplaySessionId The gameplay session id
     */
    public AchievementReadReceipt(Long achievementId, String gameSessionId, String[] tagHierarchy, AchievementActionType actionType, AchievementMetadata metadata, String gameId, String gameplaySessionId) {
        super(achievementId, gameSessionId, tagHierarchy, actionType, metadata, gameId, gameplaySessionId);
        addContextType(contextType);
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();
    }
}
