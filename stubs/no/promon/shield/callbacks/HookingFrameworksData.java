/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether
 * hooking frameworks are present.
 */
package no.promon.shield.callbacks;

public class HookingFrameworksData extends CallbackData {
    private final boolean value;

    public HookingFrameworksData(boolean value) {
        super(CallbackType.HOOKING_FRAMEWORKS);
        this.value = value;
    }

    public boolean areHookingFrameworksPresent() {
        return value;
    }
}
