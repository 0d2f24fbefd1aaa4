/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether input is
 * emulated.
 */
package no.promon.shield.callbacks;

public class EmulatedInputData extends CallbackData {
    private final boolean value;

    public EmulatedInputData(boolean value) {
        super(CallbackType.EMULATED_INPUT);
        this.value = value;
    }

    public boolean isInputEmulated() {
        return value;
    }
}
