/*
 * Delegates each crash-reporting API call, unchanged, to the injected CrashReportingService, and
 * holds the static decrypt routine that CrashReporterConfig also uses for its labels. Loading the
 * class runs the companion init, which calls initStrings to fill the lateinit messages through
 * decrypt. decrypt builds its key table on first use and reuses it after that.
 */
package com.netflix.games.performance.crashreporting

class CrashReportingClientImpl(
    private val crashReportingService: CrashReportingService
) : CrashReportingApi, CrashReportingExtendedApi {

    override fun getCrashReporterConfig(): CrashReporterConfig {
        return this.crashReportingService.crashReporterConfig
    }

    override fun leaveBreadcrumb(message: String) {
        this.crashReportingService.leaveBreadcrumb(message)
    }

    override fun logHandledException(throwable: Throwable) {
        this.crashReportingService.logHandledException(throwable)
    }

    override fun registerConfigChangeListener(listener: ConfigChangeListener) {
        this.crashReportingService.registerConfigChangeListener(listener)
    }

    companion object {
        lateinit var listenerCheckMessage: String
        lateinit var crashReportingServiceCheckMessage: String
        lateinit var throwableCheckMessage: String
        lateinit var messageCheckMessage: String
        @JvmField
        var xorKey: CharArray? = null

        init {
            initStrings(false)
        }

        @JvmStatic
        fun decrypt(encryptedString: String): String {
            // The 32767-entry key table is built only on the first call and is kept in xorKey for
            // all later calls.
            if (xorKey == null) {
                xorKey = CharArray(32767);
                var lastKey = 3;

                for (i in 0 until xorKey!!.size) {
                    // Each entry comes from the previous entry and its index. Every term is
                    // non-negative, so % 63 keeps each entry in 0..62.
                    lastKey = ((lastKey + (lastKey xor i)) + 99) % 63;
                    xorKey!![i] = lastKey.toChar();
                }
            }

            val decryptedCharArray = CharArray(encryptedString.length);
            val encryptedCharArray = encryptedString.toCharArray();

            // The output array starts zeroed, so each char is just the input char XORed with the
            // key entry at the same index. Input longer than 32767 chars would run past the key
            // table.
            for (i in 0 until encryptedString.length) {
                decryptedCharArray[i] = (decryptedCharArray[i].code + (encryptedCharArray[i].code xor xorKey!![i].code)).toChar();
            }

            return String(decryptedCharArray)
        }

        @JvmStatic
        fun initStrings(pInternalCall: Boolean) {
            // With true, the method first calls itself with false and then assigns every field
            // again.
            if (pInternalCall) {
                initStrings(false)
            }

            throwableCheckMessage = decrypt("")

            listenerCheckMessage = decrypt("")

            crashReportingServiceCheckMessage = decrypt("")

            messageCheckMessage = decrypt("")

        }
    }
}
