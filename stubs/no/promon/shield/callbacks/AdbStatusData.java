/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether ADB is
 * active.
 */
package no.promon.shield.callbacks;

public class AdbStatusData extends CallbackData {
    private final boolean value;

    public AdbStatusData(boolean value) {
        super(CallbackType.ADB_STATUS);
        this.value = value;
    }

    public boolean isAdbActive() {
        return value;
    }
}
