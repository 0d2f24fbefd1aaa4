/*
 * Abstract API error for achievement operations, adding the attempted achievement action, retry
 * count, response code and achievement names to the fields ApiError records. Its constructor
 * forwards the shared error fields up the chain, so GameplayEvent, ErrorOccurred and ApiError each
 * add their context type before this class adds its own. Key and context-type strings are set from
 * SummarizeCloudSaveDB.decode when the class loads, and toJSONObject writes this class's four
 * fields after everything the parents emit.
 */
package com.netflix.cl.model.event.discrete.game;

import com.netflix.cl.model.ErrorDetails;
import com.netflix.cl.model.game.AchievementActionType;
import com.netflix.cl.model.game.ErrorType;
import com.netflix.cl.util.ExtCLUtils;

import org.json.JSONObject;

/**
 * This event is fired when an Achievement Error has been encountered.
 */
public abstract class AchievementErrorBase extends ApiError {

    /**
     * The achievement event that was reported or update that was attempted.
     */
    private AchievementActionType achievementEvent;

    /**
     * The number of retry attempts made before the Achievement Error occurred.
     */
    private Long retryCount;

    /**
     * The response code for the Achievement Error.
     */
    private String responseCode;

    /**
     * The subject achievements for this event.
     */
    private String[] achievementNames;

    public AchievementErrorBase(
        final AchievementActionType achievementEvent,
        final Long retryCount,
        final String responseCode,
        final String[] achievementNames,
        final Long attemptNbr,
        final Long durationMs,
        final String transactionUuid,
        final ErrorType errorType,
        final ErrorDetails errorDetails,
        final String gameplaySessionId
    ) {
        // The argument order differs from this constructor's own: the six inherited values go to
        // ApiError, while the first four parameters are kept here.
        super(attemptNbr, durationMs, transactionUuid, errorType, errorDetails, gameplaySessionId);
        addContextType(contextType);
        this.achievementEvent = achievementEvent;
        this.retryCount = retryCount;
        this.responseCode = responseCode;
        this.achievementNames = achievementNames;
    }

    static String responseCodeKey;
    static String achievementNamesKey;
    static String retryCountKey;
    static String achievementEventKey;
    static String contextType;

    /**
     * A true argument re-enters with false, so all five strings are assigned twice in one call;
     * the static block passes false.
     */
    public static void initKeys(final boolean reinit) {
        if (reinit) {
            initKeys(false);
        }
            responseCodeKey = SummarizeCloudSaveDB.decode("");
            achievementNamesKey = SummarizeCloudSaveDB.decode("");
            retryCountKey = SummarizeCloudSaveDB.decode("");
            achievementEventKey = SummarizeCloudSaveDB.decode("");
            contextType = SummarizeCloudSaveDB.decode("");
    }

    static {
        initKeys(false);
    }
    
    @Override
    public JSONObject toJSONObject() {
        final JSONObject json = super.toJSONObject();
        ExtCLUtils.addObjectToJson(json, achievementEventKey, achievementEvent);
        ExtCLUtils.addObjectToJson(json, retryCountKey, retryCount);
        ExtCLUtils.addStringToJson(json, responseCodeKey, responseCode);
        // achievementNames goes through the string-array helper, unlike the scalar fields written
        // above it.
        ExtCLUtils.addStringArrayToJson(json, achievementNamesKey, achievementNames);
        return json;
    }
}
