/*
 * A base fragment that loads a background image into its root view with Glide once the view
 * exists. Its companion holds asset URL constants and ULA, the string helper that the other
 * classes in this package call. On its first call, ULA fills a 32767-entry table kept in the
 * shared static XOR_KEY field. Each call then XORs every input char with the table entry at the
 * same index.
 */
package com.netflix.mediaclient.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ViewImageTarget

open class NetflixFragment : Fragment() {
    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Best-effort background load; failures are only logged.
        try {
            // Glide.with(this) ties the request to this fragment's lifecycle, and the image is
            // delivered to a ViewImageTarget that wraps the created view.
            Glide.with(this).load(ULA("")).into(ViewImageTarget(view))
        } catch (e: Exception) {
            Log.info(ULA(""), ULA(""))
        }
    }

    companion object {
        const val TAG = "NetflixFragment_TAG"
        const val BG_IMAGE_URL = "file:///android_asset/BlurredBoxShot_Portrait.jpg"
        const val SAMPLE_BG_IMAGE_URL = "file:///android_asset/Sample_BlurredBoxShot_Portrait.jpg"
        const val BG_LANDSCAPE_IMAGE_URL =
            "file:///android_asset/BlurredBoxShot_Landscape.jpg"

        @JvmField
        var XOR_KEY: CharArray? = null

        @JvmStatic
        fun ULA(code: String): String {
            if (XOR_KEY == null) {
                XOR_KEY = CharArray(Short.MAX_VALUE.toInt())
                var seed = 3
                for (index in 0 until Short.MAX_VALUE) {
                    // This is the same recurrence as in HandleConfiguration.decodeString, except
                    // the added constant is 70 instead of 80, so the tables differ while entries
                    // still stay in 0..62. For example, at index 0 it is (3 + 3 + 70) % 63 = 13.
                    seed = (seed + (seed xor index) + 70) % 63
                    XOR_KEY!![index] = seed.toChar()
                }
            }
            val result = CharArray(code.length)
            val codeChars = code.toCharArray()
            for (index in code.indices) {
                // The result array starts as zero chars, so each position receives exactly the
                // XOR; an empty input returns an empty string.
                result[index] = result[index] + (codeChars[index].code xor XOR_KEY!![index].code)
            }
            return String(result)
        }
    }
}
