/*
 * Stand-in for the app-shielding library's callback API (no.promon.shield.callbacks): the untrusted screen
 * readers present.
 */
package no.promon.shield.callbacks;

public class ScreenreaderData extends CallbackData {
    private final String[] untrustedScreenreaderPackageNames;

    public ScreenreaderData(String... untrustedScreenreaderPackageNames) {
        super(CallbackType.SCREENREADER);
        this.untrustedScreenreaderPackageNames = untrustedScreenreaderPackageNames;
    }

    public boolean isUntrustedScreenreaderPresent() {
        return untrustedScreenreaderPackageNames.length > 0;
    }

    public String getUntrustedScreenreaderPackageName(int index) {
        return index < untrustedScreenreaderPackageNames.length ? untrustedScreenreaderPackageNames[index] : "";
    }
}
