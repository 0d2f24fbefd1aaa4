/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether a debugger
 * is attached.
 */
package no.promon.shield.callbacks;

public class DebuggerData extends CallbackData {
    private final boolean value;

    public DebuggerData(boolean value) {
        super(CallbackType.DEBUGGER);
        this.value = value;
    }

    public boolean isRunningUnderDebugger() {
        return value;
    }
}
