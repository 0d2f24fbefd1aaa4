/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the screen is
 * mirrored, and whether the mirroring is blocked.
 */
package no.promon.shield.callbacks;

public class ScreenMirroringData extends CallbackData {
    private final boolean screenMirroringDetected;
    private final boolean screenMirroringBlocked;

    public ScreenMirroringData(boolean screenMirroringDetected, boolean screenMirroringBlocked) {
        super(CallbackType.SCREEN_MIRRORING);
        this.screenMirroringDetected = screenMirroringDetected;
        this.screenMirroringBlocked = screenMirroringBlocked;
    }

    public boolean isScreenMirroringDetected() {
        return screenMirroringDetected;
    }

    public boolean isScreenMirroringBlocked() {
        return screenMirroringBlocked;
    }
}
