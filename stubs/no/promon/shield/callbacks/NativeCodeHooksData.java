/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether
 * native code is hooked.
 */
package no.promon.shield.callbacks;

public class NativeCodeHooksData extends CallbackData {
    private final boolean value;

    public NativeCodeHooksData(boolean value) {
        super(CallbackType.NATIVE_CODE_HOOKS);
        this.value = value;
    }

    public boolean areNativeCodeHooksPresent() {
        return value;
    }
}
