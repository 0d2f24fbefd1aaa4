/*
 * Logs a controller disconnection with the same four controller values, constructor layout and
 * serialization as ExternalControllerConnected. It keeps its own static context type and keys,
 * which are decoded when this class loads. It has no getters, so once the event is built its
 * values can only be read through toJSONObject.
 */
package com.netflix.cl.model.event.discrete.game.mobile;

import com.netflix.cl.model.event.discrete.game.GameplayEvent;
import com.netflix.cl.model.game.mobile.ControllerCharacteristics;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * These keys are separate from those of the connected event: each class fills its own static
 * fields, so editing one initKeys does not change the other class's JSON.
 */
public class ExternalControllerDisconnected extends GameplayEvent {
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
     * Arguments run characteristics, id, name, number, then the session id for GameplayEvent.
     */
    public ExternalControllerDisconnected(ControllerCharacteristics p_controllerCharacteristics, String p_controllerId, String p_controllerName, Long p_controllerNbr, String p_sessionId) {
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
            ExternalControllerDisconnected.initKeys(false);
        }

        ExternalControllerDisconnected.controllerCharacteristicsKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerDisconnected.controllerNbrKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerDisconnected.contextType = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerDisconnected.controllerNameKey = ServePlayerAutoGenHandle.decodeString("");
        ExternalControllerDisconnected.controllerIdKey = ServePlayerAutoGenHandle.decodeString("");
    }

    @Override
    public JSONObject toJSONObject() {
        // Controller values are written after the inherited entries, with the Long number going
        // through the object helper and the id and name through the string helper.
        JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, ExternalControllerDisconnected.controllerCharacteristicsKey, controllerCharacteristics);
        ExtCLUtils.addStringToJson(json, ExternalControllerDisconnected.controllerIdKey, controllerId);
        ExtCLUtils.addStringToJson(json, ExternalControllerDisconnected.controllerNameKey, controllerName);
        ExtCLUtils.addObjectToJson(json, ExternalControllerDisconnected.controllerNbrKey, controllerNbr);
        return json;
    }
}
