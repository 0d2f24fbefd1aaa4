/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): the result of one
 * check, named by its type.
 */
package no.promon.shield.callbacks;

public abstract class CallbackData {
    private final CallbackType callbackType;

    protected CallbackData(CallbackType callbackType) {
        this.callbackType = callbackType;
    }

    public CallbackType getCallbackType() {
        return callbackType;
    }
}
