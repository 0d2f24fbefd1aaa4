/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): what the file-system
 * scan found.
 */
package no.promon.shield.callbacks;

public class FilesystemScanningData extends CallbackData {
    private final boolean suidOrSgidDetected;
    private final boolean suDetected;

    public FilesystemScanningData(boolean suidOrSgidDetected, boolean suDetected) {
        super(CallbackType.FILESYSTEM_SCANNING);
        this.suidOrSgidDetected = suidOrSgidDetected;
        this.suDetected = suDetected;
    }

    public boolean isSuspiciousFileDetected() {
        return suidOrSgidDetected || suDetected;
    }

    public boolean isSuidOrSgidDetected() {
        return suidOrSgidDetected;
    }

    public boolean isSuDetected() {
        return suDetected;
    }
}
