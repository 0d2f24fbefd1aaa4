/*
 * A session event that pairs an AppView with TrackingInfo. SessionTracked stores the tracking
 * info, this constructor adds its context type and the view, and toJSONObject appends the view
 * after the inherited fields. Keys come from Presentation.decodeString, whose table is separate
 * from the mobile game events' table.
 */
package com.netflix.cl.model.event.session;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class NavigationLevel extends SessionTracked {
    static String contextTypeKey;

    static {
        initNavigationLevelKeys(false);
    }

    static String viewKey;
    private AppView view;

    public NavigationLevel(AppView appView, TrackingInfo trackingInfo) {
        super(trackingInfo);
        addContextType(contextTypeKey);
        this.view = appView;
    }

    public static void initNavigationLevelKeys(boolean reinit) {
        if (reinit) {
            initNavigationLevelKeys(false);
        }
        viewKey = Presentation.decodeString("");
        contextTypeKey = Presentation.decodeString("");
    }

    public AppView getView() {
        return this.view;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, viewKey, this.view);
        return json;
    }
}
