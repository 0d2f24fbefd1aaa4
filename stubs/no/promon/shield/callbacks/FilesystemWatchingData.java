/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): a suspicious file
 * that the file-system watch saw.
 */
package no.promon.shield.callbacks;

public class FilesystemWatchingData extends CallbackData {
    private final boolean suidOrSgidDetected;
    private final boolean suDetected;
    private final String suspiciousFileName;

    public FilesystemWatchingData(boolean suidOrSgidDetected, boolean suDetected, String suspiciousFileName) {
        super(CallbackType.FILESYSTEM_WATCHING);
        this.suidOrSgidDetected = suidOrSgidDetected;
        this.suDetected = suDetected;
        this.suspiciousFileName = suspiciousFileName;
    }

    public boolean isSuidOrSgidDetected() {
        return suidOrSgidDetected;
    }

    public boolean isSuDetected() {
        return suDetected;
    }

    public String getSuspiciousFileName() {
        return suspiciousFileName;
    }
}
