/*
 * Maps a support phone number from JSON through Gson. Its static XOR decoder builds its key table
 * on the first call and is the decoder AcquisitionRecaptchaConfiguration uses for its labels.
 */
package com.netflix.mediaclient.service.webclient.model.leafs.game.login;

import com.google.gson.annotations.SerializedName;

public class CustomerSupportInfo {
    @SerializedName("phoneNumber")
    public String phoneNumber;

    public static char[] xorKeyTable;
    public static String xorDecode(String strIn) {
        int index;
        // xor decoding
        if (xorKeyTable == null) {
            xorKeyTable = new char[Short.MAX_VALUE];
            index = 3;
            for (int i = 0; i < Short.MAX_VALUE; i++) {
                // The step constant 44 sets this class's key sequence, and the mod 63 keeps each
                // entry in 0..62.
                index = (index + (index ^ i) + 44) % 63;
                xorKeyTable[i] = (char) index;
            }
        }
        char[] charOut = new char[strIn.length()];
        char[] chin = strIn.toCharArray();
        for (int i = 0; i < strIn.length(); i++) {
            // charOut starts zero-filled, so += acts as plain assignment. The output length always
            // equals the input length, and an empty input gives an empty string.
            charOut[i] += ((char) (chin[i] ^ xorKeyTable[i]));
        }
        return new String(charOut);
    }
}
