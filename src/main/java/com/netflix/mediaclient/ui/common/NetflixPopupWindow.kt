package com.netflix.mediaclient.ui.common

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow

/** A popup of the SDK shown over a game activity. */
abstract class NetflixPopupWindow(context: Context) : PopupWindow(context) {
    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Sets the content that the popup shows in [context]. */
    abstract fun updateContentView(context: Context)

    /** Shows the popup over [activity], placed by [gravity] (Gravity flags). */
    fun show(activity: Activity, gravity: Int = Gravity.TOP or Gravity.END) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        updateContentView(activity)
        if (contentView == null) {
            return
        }
        val anchor = activity.window.decorView
        if (anchor.windowToken == null) {
            anchor.post { if (!isShowing && !activity.isFinishing) showAtLocation(anchor, gravity, 0, 0) }
        } else if (isShowing) {
            update()
        } else {
            showAtLocation(anchor, gravity, 0, 0)
        }
    }

    open fun hide() {
        if (isShowing) {
            dismiss()
        }
    }
}
