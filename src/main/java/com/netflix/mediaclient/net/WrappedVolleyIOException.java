/*
 * IOException that keeps a Volley ServerError as its cause. It also has a static string decoder
 * that XORs each character with an entry of a key table built on first use.
 */
package com.netflix.mediaclient.net;

import com.netflix.android.volley.ServerError;

import java.io.IOException;

public class WrappedVolleyIOException extends IOException {
    public static char[] xorKeyTable;

    public WrappedVolleyIOException(ServerError serverError) {
        super(serverError);
    }

    /**
     * XOR-decodes an encoded string using a lazily generated key table.
     */
    public static String decodeString(String encoded) {
        // Built once and then reused. Each entry depends on the running value s from the one
        // before, so the table is filled in index order. Input must be no longer than 32767
        // characters, the table length.
        if (xorKeyTable == null) {
            xorKeyTable = new char[32767];
            for (int i = 0, s = 3; i < 32767; i++) {
                s = (s + (s ^ i) + 18) % 63;
                xorKeyTable[i] = (char) s;
            }
        }
        char[] chars = new char[encoded.length()];
        char[] source = encoded.toCharArray();
        for (int i = 0; i < encoded.length(); i++) {
            // Character i is XORed with table entry i. The new array starts at zero, so += works
            // as a plain assignment.
            chars[i] += (char) (source[i] ^ xorKeyTable[i]);
        }
        return new String(chars);
    }
}
