/*
 * Carries a StatusCode alongside a VolleyError. The three constructors cover the cases of no
 * message, a message, and a cause. The class's static XOR decoder fills the static strings of
 * HttpsVolleyRequest and ParsingException.
 */
package com.netflix.mediaclient.service.webclient.volley;

import com.netflix.android.volley.VolleyError;
import com.netflix.mediaclient.StatusCode;

public class StatusCodeError extends VolleyError {
    public final StatusCode statusCode;

    /**
     * The message and cause stay at VolleyError's defaults; only the status code is set.
     */
    public StatusCodeError(StatusCode statusCode) {
        this.statusCode = statusCode;
    }

    public StatusCodeError(StatusCode statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public StatusCodeError(StatusCode statusCode, Throwable cause) {
        super(cause);
        this.statusCode = statusCode;
    }

    public static char[] xorKeyTable;
    public static String xorDecode(String strIn) {
        int index;
        // xor decoding
        if (xorKeyTable == null) {
            // The key table is static and shared by all callers. It is built on the first decode
            // with step constant 96, and the mod 63 keeps each entry in 0..62.
            xorKeyTable = new char[Short.MAX_VALUE];
            index = 3;
            for (int i = 0; i < Short.MAX_VALUE; i++) {
                index = (index + (index ^ i) + 96) % 63;
                xorKeyTable[i] = (char) index;
            }
        }
        char[] charOut = new char[strIn.length()];
        char[] chin = strIn.toCharArray();
        for (int i = 0; i < strIn.length(); i++) {
            // Each character is XORed with the key entry at its own position, so the output is as
            // long as the input, and inputs longer than 32767 characters throw
            // ArrayIndexOutOfBoundsException.
            charOut[i] += ((char) (chin[i] ^ xorKeyTable[i]));
        }
        return new String(charOut);
    }

}
