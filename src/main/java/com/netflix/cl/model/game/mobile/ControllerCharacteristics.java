/*
 * Records which input features a controller has, such as buttons, sticks, triggers, bumpers,
 * d-pad, haptics, gyrometer and microphone, as twelve boxed Boolean flags, and serializes them to
 * JSON. A static block fills the keys from AppTamperingType.decodeString when the class loads.
 * toJSONObject writes each flag under its key after the fields added by Data. Adding a flag takes
 * four matching edits: the field, the constructor argument, the key field with its decode call,
 * and the put in toJSONObject.
 */
package com.netflix.cl.model.game.mobile;

import com.netflix.cl.model.Data;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ControllerCharacteristics extends Data {
    /**
     * Boxed Booleans let each flag be null in addition to true or false.
     */
    private Boolean buttonSet;
    private Boolean dPad;
    private Boolean bumperLeft;
    private Boolean gyrometer;
    private Boolean triggerRight;
    private Boolean bumperRight;
    private Boolean joystickRight;
    private Boolean haptics;
    private Boolean joystickLeft;
    private Boolean triggerLeft;
    private Boolean menuHomeButton;
    private Boolean microphone;

    static {
        initKeys(false);
    }

    /**
     * Passing true runs the false path first and then decodes all twelve keys again; either way
     * every key field is reassigned.
     */
    public static void initKeys(boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
        
        hapticsKey = AppTamperingType.decodeString("");
        gyrometerKey = AppTamperingType.decodeString("");
        joystickLeftKey = AppTamperingType.decodeString("");
        menuHomeButtonKey = AppTamperingType.decodeString("");
        dPadKey = AppTamperingType.decodeString("");
        joystickRightKey = AppTamperingType.decodeString("");
        buttonSetKey = AppTamperingType.decodeString("");
        bumperLeftKey = AppTamperingType.decodeString("");
        triggerLeftKey = AppTamperingType.decodeString("");
        microphoneKey = AppTamperingType.decodeString("");
        triggerRightKey = AppTamperingType.decodeString("");
        bumperRightKey = AppTamperingType.decodeString("");
    }

    /**
     * Instantiates a new {@link ControllerCharacteristics}.
     */
    public ControllerCharacteristics(Boolean buttonSet, Boolean dPad, Boolean bumperLeft, Boolean gyrometer, Boolean triggerRight, Boolean bumperRight, Boolean joystickRight, Boolean haptics, Boolean joystickLeft, Boolean triggerLeft, Boolean menuHomeButton, Boolean microphone) {
        // The constructor takes twelve positional Booleans of the same type, so swapped arguments
        // still compile. The parameter order matches the field declarations.
        this.buttonSet = buttonSet;
        this.dPad = dPad;
        this.bumperLeft = bumperLeft;
        this.gyrometer = gyrometer;
        this.triggerRight = triggerRight;
        this.bumperRight = bumperRight;
        this.joystickRight = joystickRight;
        this.haptics = haptics;
        this.joystickLeft = joystickLeft;
        this.triggerLeft = triggerLeft;
        this.menuHomeButton = menuHomeButton;
        this.microphone = microphone;
    }

    /**
     * Key fields are declared after the static block but have no initializers, so the decoded
     * values assigned there stay in place.
     */
    static String hapticsKey;
    static String gyrometerKey;
    static String joystickLeftKey;
    static String menuHomeButtonKey;
    static String dPadKey;
    static String joystickRightKey;
    static String buttonSetKey;
    static String bumperLeftKey;
    static String triggerLeftKey;
    static String microphoneKey;
    static String triggerRightKey;
    static String bumperRightKey;

    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = super.toJSONObject();
        // Flags are written in constructor order, each through addObjectToJson, so any null flag
        // reaches that helper unchanged.
        ExtCLUtils.addObjectToJson(json, buttonSetKey, buttonSet);
        ExtCLUtils.addObjectToJson(json, dPadKey, dPad);
        ExtCLUtils.addObjectToJson(json, bumperLeftKey, bumperLeft);
        ExtCLUtils.addObjectToJson(json, gyrometerKey, gyrometer);
        ExtCLUtils.addObjectToJson(json, triggerRightKey, triggerRight);
        ExtCLUtils.addObjectToJson(json, bumperRightKey, bumperRight);
        ExtCLUtils.addObjectToJson(json, joystickRightKey, joystickRight);
        ExtCLUtils.addObjectToJson(json, hapticsKey, haptics);
        ExtCLUtils.addObjectToJson(json, joystickLeftKey, joystickLeft);
        ExtCLUtils.addObjectToJson(json, triggerLeftKey, triggerLeft);
        ExtCLUtils.addObjectToJson(json, menuHomeButtonKey, menuHomeButton);
        ExtCLUtils.addObjectToJson(json, microphoneKey, microphone);
        return json;
    }
}
