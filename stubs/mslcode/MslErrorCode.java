/*
 * Stand-in for the maker's MSL library: the codes of the errors an MSL peer sends.
 */
package mslcode;

public enum MslErrorCode {
    USER_REAUTH(1),
    USER_LOGOUT(2),
    DEVICE_REVOKED(3);

    private final int value;

    MslErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
