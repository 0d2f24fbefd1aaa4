package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.AchievementEventBase;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.AchievementMetadata;
import com.netflix.cl.model.game.NotificationSource;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class AchievementShowNotification extends AchievementEventBase {
    static String notificationSourceKey;
    static String contextType;
    private NotificationSource notificationSource;

    static {
        initKeys(false);
    }

    /**
     * @param notificationSource The source of the notification.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param actionType How the achievement was initiated
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param gameplaySessionId The gameplay session id
     */
    public AchievementShowNotification(NotificationSource notificationSource, String[] tagHierarchy, AchievementActionType actionType, AchievementMetadata metadata, String gameId, String gameplaySessionId) {
        super(tagHierarchy, actionType, metadata, gameId, gameplaySessionId);
        addContextType(contextType);
        this.notificationSource = notificationSource;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        contextType = ServePlayerAutoGenHandle.decodeString("");
        notificationSourceKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addObjectToJson(obj, notificationSourceKey, notificationSource);
        return obj;
    }
}
