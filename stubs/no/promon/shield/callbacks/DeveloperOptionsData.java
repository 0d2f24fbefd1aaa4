/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the
 * developer options are on.
 */
package no.promon.shield.callbacks;

public class DeveloperOptionsData extends CallbackData {
    private final boolean value;

    public DeveloperOptionsData(boolean value) {
        super(CallbackType.DEVELOPER_OPTIONS);
        this.value = value;
    }

    public boolean isDeveloperOptionsEnabled() {
        return value;
    }
}
