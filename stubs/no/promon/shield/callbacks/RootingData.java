/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): how likely the device
 * is rooted.
 */
package no.promon.shield.callbacks;

public class RootingData extends CallbackData {
    private final boolean deviceCertainlyRooted;
    private final int rootingProbability;

    public RootingData(boolean deviceCertainlyRooted, int rootingProbability) {
        super(CallbackType.ROOTING);
        this.deviceCertainlyRooted = deviceCertainlyRooted;
        this.rootingProbability = rootingProbability;
    }

    public boolean isDeviceCertainlyRooted() {
        return deviceCertainlyRooted;
    }

    /** From 0 to 100. */
    public int getRootingProbability() {
        return rootingProbability;
    }
}
