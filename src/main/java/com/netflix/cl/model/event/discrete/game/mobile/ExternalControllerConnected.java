/*
 * Logs that an external controller was connected, as a gameplay event tied to a session id. The
 * constructor tags the event with the class's context type and stores the controller's
 * characteristics, id, name and number. Getters expose those four values, and toJSONObject adds
 * them to the base JSON under keys assigned by initKeys at class load. The number is a boxed Long,
 * so it can be null.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.model.game.mobile.ControllerCharacteristics;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

public class ExternalControllerConnected extends GameplayEvent {
    static String controllerNbrKey;
    static String controllerCharacteristicsKey;
    static String controllerIdKey;
    static String controllerNameKey;
    static String contextType;
    private ControllerCharacteristics controllerCharacteristics;
    private String controllerId;
    private Long controllerNbr;
    private String controllerName;

    static {
        initKeys(false);
    }

    /**
     * The name comes before the number here, although the fields declare the number first. The
     * trailing session id goes to GameplayEvent.
     */
    public ExternalControllerConnected(ControllerCharacteristics p_controllerCharacteristics, String p_controllerId, String p_controllerName, Long p_controllerNbr, String p_sessionId) {
        super(p_sessionId);
        addContextType(contextType);
        controllerCharacteristics = p_controllerCharacteristics;
        controllerId = p_controllerId;
        controllerName = p_controllerName;
        controllerNbr = p_controllerNbr;
    }

    // Decodes the context type and the JSON keys.
    public static void initKeys(boolean reinit) {
        if(reinit) {
            ExternalControllerConnected.initKeys(false);
        }

        ExternalControllerConnected.contextType = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerConnected.controllerNameKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerConnected.controllerCharacteristicsKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerConnected.controllerIdKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerConnected.controllerNbrKey = ServePlayerAutoGenHandle.decodeString("");
    }

    /**
     * Getters return the stored references directly, so the caller receives the same
     * ControllerCharacteristics object the event holds.
     */
    public ControllerCharacteristics getControllerCharacteristics() {
        return controllerCharacteristics;
    }

    public String getControllerId() {
        return controllerId;
    }

    public String getControllerName() {
        return controllerName;
    }

    public Long getControllerNbr() {
        return controllerNbr;
    }

    @Override
    public JSONObject toJSONObject() {
        // The four controller values are added after the base entries, in the same order as the
        // constructor parameters.
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, ExternalControllerConnected.controllerCharacteristicsKey, controllerCharacteristics);
        ExtCLUtils.addStringToJson(json, ExternalControllerConnected.controllerIdKey, controllerId);
        ExtCLUtils.addStringToJson(json, ExternalControllerConnected.controllerNameKey, controllerName);
        ExtCLUtils.addObjectToJson(json, ExternalControllerConnected.controllerNbrKey, controllerNbr);
        return json;
    }
}
