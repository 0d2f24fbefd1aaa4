/*
 * Draws one Drawable over a host view as a NetflixImageView.Layer. It forwards the view's drawable
 * state, hotspot, layout direction and tint to the drawable. Drawable bounds are computed lazily
 * in draw, and only after the drawable changes or the view is measured, which set boundsDirty.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import logging.ArgsCompanionBase

internal class DrawableLayer(
  private val view: View,
  private val ignorePadding: Boolean = true
) : NetflixImageView.Layer {
  var tintList: ColorStateList? = null
    set(value) {
      if (field != value) {
        field = value
        drawable?.setTintList(value)
      }
    }
  var drawable: Drawable? = null
    set(value) {
      if (field != value) {
        // The old drawable's callback is cleared and it is unscheduled, so it can no longer
        // invalidate or animate the view.
        field?.also {
          it.callback = null
          view.unscheduleDrawable(it)
        }

        // The new drawable takes the current tint list and mode, so a tint set earlier carries
        // over.
        field = value?.apply {
          setTintList(this@DrawableLayer.tintList)
        }

        field?.setTintMode(tintMode)

        field?.callback = view

        if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
          field?.layoutDirection = view.layoutDirection
        }

        // This gives a stateful drawable the view's current state at once rather than waiting for
        // the next state change.
        drawableStateChanged()

        boundsDirty = true
        view.requestLayout()
      }
    }
  var tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
    set(value) {
      if (field != value) {
        field = value
        drawable?.setTintMode(value)
      }
    }
  var gravity: Int = Gravity.FILL
    set(value) {
      var gravity = value

      if (field != gravity) {
        // A missing axis defaults to START or TOP, so CENTER_VERTICAL becomes CENTER_VERTICAL or
        // START.
        if ((gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
          gravity = gravity or Gravity.START
        }

        if ((gravity and Gravity.VERTICAL_GRAVITY_MASK) == 0) {
          gravity = gravity or Gravity.TOP
        }

        field = gravity

        if (drawable != null) {
          view.requestLayout()
        }
      }
    }

  private var boundsDirty = true
  private val contentBounds = Rect()
  private val drawBounds = Rect()

  init {
    // Result is not used.
    view.layoutDirection
  }

  override fun draw(canvas: Canvas) {
    drawable?.also {
      // Bounds are recomputed once per change or measure pass, not on every frame.
      if (boundsDirty) {
        boundsDirty = false

        if (ignorePadding) {
          contentBounds.set(0, 0, view.width, view.height)
        } else {
          contentBounds.set(
            view.paddingLeft,
            view.paddingTop,
            view.width - view.paddingRight,
            view.height - view.paddingBottom
          )
        }
        // This places the drawable at its intrinsic size inside contentBounds: with START or TOP,
        // a 20x20 drawable in a 100x50 view gets bounds 0,0,20,20, while FILL stretches it to the
        // whole area.
        Gravity.apply(
          gravity,
          it.intrinsicWidth,
          it.intrinsicHeight,
          contentBounds,
          drawBounds,
          view.layoutDirection
        )
        it.bounds = drawBounds
      }

      it.draw(canvas)
    }
  }

  override fun drawableHotspotChanged(x: Float, y: Float) {
    drawable?.setHotspot(x, y)
  }

  override fun drawableStateChanged() {
    // Only stateful drawables receive the view's drawable state.
    drawable?.takeIf { it.isStateful }?.also {
      it.state = view.drawableState
    }
  }

  override fun getLayoutDirection(): Int {
    if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
      // When supported, the drawable's own direction takes precedence over the view's.
      drawable?.also {
        return it.layoutDirection
      }
    }

    return view.layoutDirection
  }

  override fun jumpDrawablesToCurrentState() {
    drawable?.jumpToCurrentState()
  }

  override fun onMeasured(measuredWidth: Int, measuredHeight: Int) {
    boundsDirty = true
  }

  override fun setLayoutDirection(value: Int) {
    if (NetflixImageView.SUPPORT_DRAWABLE_LAYOUT_DIRECTION) {
      drawable?.layoutDirection = value
    }
  }

  /**
   * The view accepts invalidation and scheduling only from this layer's current drawable.
   */
  override fun verifyDrawable(who: Drawable) = who == drawable

  companion object : ArgsCompanionBase(NetflixButtonAttributes.nKg(""))
}
