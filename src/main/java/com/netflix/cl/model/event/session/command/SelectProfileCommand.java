/*
 * Marks a profile-selection command. Its constructor adds a second context type after the one
 * Command's constructor has already added. It also decodes strings for both classes by XOR against
 * a key table built on first use.
 */
package com.netflix.cl.model.event.session.command;

import org.json.JSONObject;

public class SelectProfileCommand extends Command {
    static String profileContextType;
    public static char[] decodeTable;

    static {
        initProfileContextType(false);
    }

    public static void initProfileContextType(boolean reinit) {
        if (reinit) {
            initProfileContextType(false);
        }
        profileContextType = decodeString("");
    }

    // XORs each character with a lazily generated key table.
    public static String decodeString(String str) {
        if (decodeTable == null) {
            decodeTable = new char[Short.MAX_VALUE];
            // Each entry depends on the one before it, and the modulo keeps every entry between 0
            // and 62.
            int lastC = 3;
            for (int i = 0; i < decodeTable.length; ++i) {
                lastC = (lastC + (lastC ^ i) + 61) % 63;
                decodeTable[i] = (char) lastC;
            }
        }
        // Input longer than the table's 32767 entries would index past its end and throw.
        char[] out = new char[str.length()];
        char[] encoded = str.toCharArray();
        for (int i = 0; i < str.length(); ++i) {
            // out starts as all zeros, so += leaves just the XOR result.
            out[i] += (char) (encoded[i] ^ decodeTable[i]);
        }
        return new String(out);
    }

    /**
     * Instantiates a new {@link SelectProfileCommand}.
     * 
     */
    public SelectProfileCommand() {
        addContextType(profileContextType);
    }

    @Override
    public JSONObject toJSONObject() {
        return super.toJSONObject();

    }
}
