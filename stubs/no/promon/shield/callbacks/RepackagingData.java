/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the app was
 * repackaged.
 */
package no.promon.shield.callbacks;

public class RepackagingData extends CallbackData {
    private final boolean value;

    public RepackagingData(boolean value) {
        super(CallbackType.REPACKAGING);
        this.value = value;
    }

    public boolean isRepackaged() {
        return value;
    }
}
