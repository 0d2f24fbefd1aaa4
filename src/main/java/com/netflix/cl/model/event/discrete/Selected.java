/*
 * Describes a selection action: which view was picked and its parent view, on top of the command
 * value and tracking info that DiscreteAction handles. Class loading sets the three key strings
 * through LocalNotificationScheduled.decode. The constructor adds the selection context type after
 * DiscreteAction's setup, and toJSONObject extends the parent's JSON with both views.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This event tracks a selection
 */
public class Selected extends DiscreteAction {

    /**
     * The view that was selected.
     */
    private com.netflix.cl.model.AppView view;

    /**
     * The parent view of the view that was selected.
     */
    private com.netflix.cl.model.AppView parentView;

    public Selected(
        final com.netflix.cl.model.AppView view,
        final com.netflix.cl.model.AppView parentView,
        final CommandValue commandValue,
        final TrackingInfo trackingInfo
    ) {
        super(commandValue, trackingInfo);
        // Called after super, so this context type lands after whatever DiscreteAction adds.
        addContextType(selectedContextType);
        this.view = view;
        this.parentView = parentView;
    }

    static String viewKey;
    static String parentViewKey;
    static String selectedContextType;

    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            parentViewKey = LocalNotificationScheduled.decode("");
            viewKey = LocalNotificationScheduled.decode("");
            selectedContextType = LocalNotificationScheduled.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        // The parent's fields are written first; view is then added before parentView, each under
        // its own key.
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, viewKey, view);
        ExtCLUtils.addObjectToJson(json, parentViewKey, parentView);
        return json;
    }
}
