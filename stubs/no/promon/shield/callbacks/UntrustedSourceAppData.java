/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether
 * an app from an untrusted source is installed.
 */
package no.promon.shield.callbacks;

public class UntrustedSourceAppData extends CallbackData {
    private final boolean value;

    public UntrustedSourceAppData(boolean value) {
        super(CallbackType.UNTRUSTED_SOURCE_APP);
        this.value = value;
    }

    public boolean isUntrustedSourceAppPresent() {
        return value;
    }
}
