package com.netflix.mediaclient.ui.widget.tooltip

/** Handed to a tooltip's content so that it can close the tooltip. */
fun interface TooltipDismissListener {
    fun dismiss()
}
