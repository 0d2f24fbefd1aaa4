/*
 * Installs an outline provider on a view and turns on clipping to the outline, so drawing is cut
 * to an oval or a rounded rectangle.
 */
package outline

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a view to a circle or to rounded corners through its outline. */
object ViewOutlineClipper {
    fun clipToCircle(view: View) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline follows the view's current size each time it is asked for, so a
                // 100×60 view becomes an ellipse, not a circle.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        view.clipToOutline = true
    }

    fun clipToRoundedCorners(view: View, radius: Int) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
        view.clipToOutline = true
    }
}
