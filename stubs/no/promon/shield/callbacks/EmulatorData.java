/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the app runs
 * on an emulator.
 */
package no.promon.shield.callbacks;

public class EmulatorData extends CallbackData {
    private final boolean value;

    public EmulatorData(boolean value) {
        super(CallbackType.EMULATOR);
        this.value = value;
    }

    public boolean isRunningOnEmulator() {
        return value;
    }
}
