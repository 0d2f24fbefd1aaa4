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
    private NotificationSource notficationSource;

    static {
        initKeys(false);
    }

    /**
     * @param notficationSource The source of the notification.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param actionType How the achievement was initiated
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param eventId The event id
     */
    public AchievementShowNotification(NotificationSource notficationSource, String[] tagHierarchy, AchievementActionType actionType, AchievementMetadata metadata, String gameId, String eventId) {
        super(tagHierarchy, actionType, metadata, gameId, eventId);
        addContextType(contextType);
        this.notficationSource = notficationSource;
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
        NotificationSource notficationSource = this.notficationSource;
        ExtCLUtils.addObjectToJson(obj, notificationSourceKey, notficationSource);
        return obj;
    }
}
