/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the keyboard
 * in use is trusted.
 */
package no.promon.shield.callbacks;

public class KeyboardData extends CallbackData {
    private final boolean keyboardUntrusted;
    private final String keyboardPackageName;

    public KeyboardData(boolean keyboardUntrusted, String keyboardPackageName) {
        super(CallbackType.KEYBOARD);
        this.keyboardUntrusted = keyboardUntrusted;
        this.keyboardPackageName = keyboardPackageName;
    }

    public boolean isKeyboardUntrusted() {
        return keyboardUntrusted;
    }

    public String getKeyboardPackageName() {
        return keyboardPackageName;
    }
}
