/*
 * Builds the button's ripple drawable from a set of button attributes. The companion helpers
 * produce the ripple colour, an optional rounded background and an optional mask, and all three
 * are passed straight to the RippleDrawable constructor. They live in the companion because they
 * run before any instance exists. When borderlessRipple is set, both background and mask are null,
 * so the ripple is drawn unbounded with no fill.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import logging.ArgsCompanionBase

/**
 * Ripple drawable built from the button attributes. A borderless ripple has
 * neither a background nor a mask.
 */
class NetflixButtonDrawable(
    attributes: NetflixButtonAttributes
) : RippleDrawable(
    createRippleColorList(attributes),
    createBackgroundDrawable(attributes),
    createRippleMask(attributes)
) {

    companion object : ArgsCompanionBase(NetflixButtonAttributes.decode("")) {
        private fun createRippleColorList(
            attributes: NetflixButtonAttributes
        ): ColorStateList = ColorStateList.valueOf(attributes.rippleColor)

        private fun createBackgroundDrawable(
            attributes: NetflixButtonAttributes
        ): Drawable? = if (attributes.borderlessRipple) {
            null
        } else {
            GradientDrawable().apply {
                // A stroke is added only for a positive width, so zero or a negative width leaves
                // the background without a border.
                if (attributes.strokeWidth > 0) {
                    setStroke(attributes.strokeWidth, attributes.strokeColor)
                }
                setColor(attributes.buttonColor)
                cornerRadius = attributes.cornerRadius
            }
        }

        private fun createRippleMask(
            attributes: NetflixButtonAttributes
        ): Drawable? = if (attributes.borderlessRipple) {
            null
        } else {
            // The mask uses the same corner radius as the background, so the ripple stays clipped
            // to the button's rounded shape.
            ShapeDrawable().apply {
                val radius = attributes.cornerRadius
                // RoundRectShape takes eight outer radii, an x and y pair for each of the four
                // corners. The two nulls mean no inner cut-out, giving a solid rounded rectangle.
                shape = RoundRectShape(
                    floatArrayOf(
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius,
                        radius
                    ),
                    null,
                    null
                )
            }
        }
    }
}
