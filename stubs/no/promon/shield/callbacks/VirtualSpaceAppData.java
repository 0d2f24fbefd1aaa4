/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): whether the app runs
 * inside a virtual-space app, and which.
 */
package no.promon.shield.callbacks;

public class VirtualSpaceAppData extends CallbackData {
    private final String virtualSpaceAppPackageName;

    public VirtualSpaceAppData(String virtualSpaceAppPackageName) {
        super(CallbackType.VIRTUAL_SPACE_APP);
        this.virtualSpaceAppPackageName = virtualSpaceAppPackageName;
    }

    public boolean isAppInVirtualSpace() {
        return virtualSpaceAppPackageName != null && !virtualSpaceAppPackageName.isEmpty();
    }

    public String getVirtualSpaceAppPackageName() {
        return virtualSpaceAppPackageName == null ? "" : virtualSpaceAppPackageName;
    }
}
