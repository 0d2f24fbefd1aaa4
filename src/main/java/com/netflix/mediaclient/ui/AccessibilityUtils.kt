package com.netflix.mediaclient.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

object AccessibilityUtils {
    enum class RoleDescription(val role: String) {
        BUTTON("Button")
    }

    /** Makes accessibility services announce [view] with [role]. */
    @JvmStatic
    fun setAccessibilityRoleDescription(view: View, role: RoleDescription) {
        ViewCompat.setAccessibilityDelegate(view, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.roleDescription = role.role
            }
        })
    }

    /** Makes accessibility services read [hintPhrase] as the hint of [view] and [actionPhrase] for a click on it. */
    @JvmStatic
    fun modifyAccessibilityPhrases(view: View, hintPhrase: String?, actionPhrase: String?) {
        ViewCompat.setAccessibilityDelegate(view, AccessibilityPhrasesDelegate(actionPhrase, hintPhrase))
    }
}
