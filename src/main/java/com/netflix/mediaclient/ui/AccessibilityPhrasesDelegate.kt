/*
 * An accessibility delegate that, when the framework builds a view's node info, adds a labelled
 * click action and a hint text, each only if its phrase is non-null. The companion fills two
 * private strings through NetflixFragment.ULA when the class loads.
 */
package com.netflix.mediaclient.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class AccessibilityPhrasesDelegate constructor(
    private val actionPhrase: String?,
    private val hintPhrase: String?
) : AccessibilityDelegateCompat() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // The superclass fills in the default node info first; the custom action and hint are
        // layered on top of it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        actionPhrase?.let {
            // Registering the standard ACTION_CLICK id with the phrase as its label gives
            // accessibility services that phrase as the description of the click action.
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfoCompat.ACTION_CLICK,
                    actionPhrase
                )
            )
        }
        hintPhrase?.let {
            info.hintText = it
        }
    }

    companion object {
        private lateinit var hostParameterName: String
        private lateinit var infoParameterName: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(recursive: Boolean) {
            if (recursive) {
                initStrings(false)
            }
            hostParameterName = NetflixFragment.ULA("")
            infoParameterName = NetflixFragment.ULA("")
        }
    }
}
