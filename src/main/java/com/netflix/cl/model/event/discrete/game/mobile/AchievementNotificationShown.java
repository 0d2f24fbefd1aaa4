package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.event.discrete.game.AchievementEvent;
import com.netflix.cl.model.game.AchievementMetadata;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class AchievementNotificationShown extends AchievementEvent {
    static String contextType;
    static String viewKey;
    private AppView view;

    static {
        initKeys(false);
    }

    /**
     * @param view The view that the achievement was delivered to.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param gameplaySessionId The gameplay session id
     */
    public AchievementNotificationShown(AppView view, String[] tagHierarchy, AchievementMetadata metadata, String gameId, String gameplaySessionId) {
        super(tagHierarchy, metadata, gameId, gameplaySessionId);
        addContextType(contextType);
        this.view = view;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        viewKey = ServePlayerAutoGenHandle.decodeString("");
        contextType = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addObjectToJson(obj, viewKey, view);
        return obj;
    }
}
