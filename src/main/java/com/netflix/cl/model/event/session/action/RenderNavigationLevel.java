package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.AppView;
import com.netflix.cl.model.CommandValue;
import com.netflix.cl.model.Exclusive;
import com.netflix.cl.model.TrackingInfo;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * The session of one screen's rendering, from its start until its content shows; one at a time.
 * In Java so that its static decodeKey can serve the static initialisers of its superclasses.
 */
public class RenderNavigationLevel extends ActionTracked implements Exclusive {
    private final AppView view;
    private final AppView origination;
    private final AppView parentView;
    private final CommandValue command;
    private final Long renderTimeMs;
    private final boolean cached;

    public RenderNavigationLevel(AppView view, AppView origination, AppView parentView, CommandValue command,
            Long renderTimeMs, boolean cached, TrackingInfo trackingInfo) {
        super(trackingInfo);
        this.view = view;
        this.origination = origination;
        this.parentView = parentView;
        this.command = command;
        this.renderTimeMs = renderTimeMs;
        this.cached = cached;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, "view", view);
        ExtCLUtils.addObjectToJson(json, "origination", origination);
        ExtCLUtils.addObjectToJson(json, "parentView", parentView);
        ExtCLUtils.addObjectToJson(json, "command", command);
        ExtCLUtils.addObjectToJson(json, "renderTimeMs", renderTimeMs);
        ExtCLUtils.addObjectToJson(json, "cached", cached);
        return json;
    }

    /** Keys stay as given. */
    public static String decodeKey(String s) {
        return s;
    }
}
