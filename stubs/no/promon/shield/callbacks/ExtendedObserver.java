/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): the receiver of the
 * library's check results.
 */
package no.promon.shield.callbacks;

public interface ExtendedObserver {
    void handleCallback(CallbackData callbackData);
}
