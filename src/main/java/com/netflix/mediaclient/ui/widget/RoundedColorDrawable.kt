/*
 * Draws a filled rounded rectangle and, when a border width is set, a stroked one inset by half
 * that width so the stroke stays within the bounds. Alpha and the colour filter apply to both
 * paints.
 */
package com.netflix.mediaclient.ui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/** A rounded rectangle filled with one colour, with an optional border drawn inside its bounds. */
class RoundedColorDrawable(
    private var radius: Float,
    @ColorInt private val color: Int,
) : Drawable() {
    @ColorInt
    var borderColor: Int = 0
        private set
    var borderWidth: Float = 0f
        private set

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = this@RoundedColorDrawable.color
    }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * Reused on every draw and reset to the bounds each time, so draw allocates nothing.
     */
    private val rect = RectF()

    fun setBorder(@ColorInt color: Int, width: Float) {
        borderColor = color
        borderWidth = width
        borderPaint.color = color
        borderPaint.strokeWidth = width
        invalidateSelf()
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        // The fill is skipped while alpha is 0, for example after setAlpha(0).
        if (fillPaint.alpha != 0) {
            canvas.drawRoundRect(rect, radius, radius, fillPaint)
        }
        if (borderWidth > 0f) {
            // A stroke straddles its path, so a width of 4 insets the path by 2 and the stroke's
            // outer edge meets the bounds.
            val half = borderWidth / 2
            rect.inset(half, half)
            canvas.drawRoundRect(rect, radius, radius, borderPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        borderPaint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        fillPaint.colorFilter = colorFilter
        borderPaint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
