package com.netflix.mediaclient.ui.widget

import androidx.annotation.ColorInt

/** The values a [NetflixButtonDrawable] is built from. */
class NetflixButtonAttributes(
    @ColorInt val rippleColor: Int,
    val borderlessRipple: Boolean,
    val strokeWidth: Int,
    @ColorInt val strokeColor: Int,
    @ColorInt val buttonColor: Int,
    val cornerRadius: Float,
) {
    companion object {
        // Hidden string constants stay as they are given.
        fun decode(string: String): String = string

        fun nKg(string: String): String = string
    }
}
