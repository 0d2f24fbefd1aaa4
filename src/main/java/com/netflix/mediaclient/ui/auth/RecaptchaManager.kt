/*
 * Checks whether reCAPTCHA can run for the wrapped activity and starts one request at a time
 * through RecaptchaRequestHandler, which reports back through RecaptchaResponseCallback with a
 * RecaptchaResponse. The companion holds a string decoder whose key table is built on the first
 * call and then shared by every later call.
 */
package com.netflix.mediaclient.ui.auth

import androidx.activity.ComponentActivity
import com.netflix.mediaclient.android.app.Status

class RecaptchaManager(val activity: ComponentActivity) {

    interface RecaptchaResponseCallback {
        fun onRecaptchaResponse(result: RecaptchaResponse)
    }

    fun canDoRecaptcha(): Boolean {
        // Negative StatusCode values mean failure, so zero or above counts as available.
        return RecaptchaRequestHandler.canDoRecaptcha(activity).value >= 0
    }

    /**
     * Performs a Recaptcha request and delivers the resulting token to the callback.
     */
    fun getRecaptcha(callback: RecaptchaResponseCallback) {
        // Each call builds a new handler, which registers itself on the activity lifecycle before
        // any work starts.
        RecaptchaRequestHandler(activity, callback).execute()
    }

    data class RecaptchaResponse(val token: String?, val error: String?, val responseTime: Int, val status: Status)

    companion object {
        @JvmStatic
        fun ndq(s: String) = decodeString(s)

        private var keyTable: CharArray? = null

        /* XORs each character with a generated key table; the table is built on first use */
        @JvmStatic
        fun decodeString(encoded: String): String {
            var table = keyTable
            if (table == null) {
                table = CharArray(32767)
                var value = 3
                for (index in 0 until 32767) {
                    // Each entry depends on the one before, so the table is the same on every run;
                    // the modulo keeps every entry in 0..62.
                    value = (value + (value xor index) + 53) % 63
                    table[index] = value.toChar()
                }
                keyTable = table
            }
            val decoded = CharArray(encoded.length)
            val chars = encoded.toCharArray()
            for (index in encoded.indices) {
                // Character i is XORed with table entry i.
                decoded[index] = (chars[index].code xor table[index].code).toChar()
            }
            return String(decoded)
        }
    }
}
