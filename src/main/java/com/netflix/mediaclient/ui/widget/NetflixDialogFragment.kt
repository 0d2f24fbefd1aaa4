/*
 * Base dialog fragment with member extensions that resize the dialog window's width while keeping
 * its height at wrap content. Both do nothing if the dialog or its window is null.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.Resources
import android.graphics.Rect
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment

open class NetflixDialogFragment : AppCompatDialogFragment() {

    fun DialogFragment.setFullScreen() {
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    fun DialogFragment.setWidthPercent(percentage: Int) {
        // For example, 80 becomes 0.8, and on a 1080-pixel-wide screen the width works out to 864.
        val percent = percentage.toFloat() / 100
        // System resources give the metrics of the whole display, not of the host window.
        val dm = Resources.getSystem().displayMetrics
        val rect = dm.run { Rect(0, 0, widthPixels, heightPixels) }
        val percentWidth = rect.width() * percent

        // toInt truncates any fractional pixel.
        dialog?.window?.setLayout(percentWidth.toInt(), WRAP_CONTENT)
    }
}
