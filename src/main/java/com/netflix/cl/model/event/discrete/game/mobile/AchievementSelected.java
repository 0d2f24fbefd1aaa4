package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.event.discrete.game.AchievementEvent;
import com.netflix.cl.model.game.AchievementMetadata;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class AchievementSelected extends AchievementEvent {
    static String contextType;
    static String viewKey;
    static String commandKey;
    private AppView view;
    private CommandValue command;

    static {
        initKeys(false);
    }

    /**
     * @param view The view that the achievement was delivered to.
     * @param command The initiated command.
     * @param tagHierarchy A hierarchical list of categorization handles for this achievement.
     * @param metadata Metadata associated with this achievement.
     * @param gameId A game ID.
     * @param gameplaySessionId The gameplay session id
     */
    public AchievementSelected(AppView view, CommandValue command, String[] tagHierarchy, AchievementMetadata metadata, String gameId, String gameplaySessionId) {
        super(tagHierarchy, metadata, gameId, gameplaySessionId);
        addContextType(contextType);
        this.view = view;
        this.command = command;
    }

    public static void initKeys(boolean runRegardless) {
        if (runRegardless) {
            initKeys(false);
        }
        commandKey = ServePlayerAutoGenHandle.decodeString("");
        contextType = ServePlayerAutoGenHandle.decodeString("");
        viewKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject obj = super.toJSONObject();
        ExtCLUtils.addObjectToJson(obj, viewKey, view);
        ExtCLUtils.addObjectToJson(obj, commandKey, command);
        return obj;
    }
}
