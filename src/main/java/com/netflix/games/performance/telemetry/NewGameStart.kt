/*
 * Defines the new-game event and hosts the decrypt routine used by every telemetry class shown.
 * Any first call to decrypt, from any of these classes, loads this class. Loading runs
 * initStrings, which decodes eventName.
 */
package com.netflix.games.performance.telemetry

class NewGameStart : InGameEvent(eventName) {
    companion object {
        lateinit var eventName: String;
        @JvmField
        var xorKey: CharArray? = null

        init {
            initStrings(false)
        }

        @JvmStatic
        fun decrypt(encryptedString: String): String {
            // The key table is filled once and reused. It is separate from the one in
            // CrashReportingClientImpl because its constant is 20, not 99.
            if (xorKey == null) {
                xorKey = CharArray(32767);
                var lastKey = 3;

                for (i in 0 until xorKey!!.size) {
                    // Each entry is derived from the previous one and the index, with % 63
                    // bounding every entry to 0..62.
                    lastKey = ((lastKey + (lastKey xor i)) + 20) % 63;
                    xorKey!![i] = lastKey.toChar();
                }
            }

            val decryptedCharArray = CharArray(encryptedString.length);
            val encryptedCharArray = encryptedString.toCharArray();

            // The output array starts at zero, so each result char equals the input char XORed
            // with its key entry. The input must not exceed 32767 chars.
            for (i in 0 until encryptedString.length) {
                decryptedCharArray[i] = (decryptedCharArray[i].code + (encryptedCharArray[i].code xor xorKey!![i].code)).toChar();
            }

            return String(decryptedCharArray)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            if (pInternalCall) {
                initStrings(false)
            }

            eventName = decrypt("")

        }
    }
}
