/*
 * Checked exception with an optional message. It also has a static decoder that XORs each
 * character against a key table built on first use.
 */
package com.netflix.mediaclient.service.deviceauth.esn;

public class WidevineNotSupportedException extends Exception {
    public static char[] xorKeyTable;

    public WidevineNotSupportedException() {
    }

    public WidevineNotSupportedException(String str) {
        super(str);
    }

    public static String decodeString(String str) {
        char[] table = xorKeyTable;
        int i = 0;
        // Only the first call builds the table. key carries over from one iteration to the next,
        // so each entry depends on every earlier one.
        if (table == null) {
            xorKeyTable = new char[32767];
            int key = 3;
            int j = 0;
            while (j < 32767) {
                key = (key + (key ^ j) + 43) % 63;
                xorKeyTable[j] = (char) key;
                j++;
            }
        }
        char[] decoded = new char[str.length()];
        char[] source = str.toCharArray();
        // Input must be no longer than the 32767-entry table. Each output character is the input
        // character XORed with the table entry at the same index.
        while (i < str.length()) {
            decoded[i] = (char) (decoded[i] + (source[i] ^ xorKeyTable[i]));
            i++;
        }
        return new String(decoded);
    }
}
