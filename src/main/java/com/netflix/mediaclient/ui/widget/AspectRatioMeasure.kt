/*
 * Rewrites a width/height measure-spec pair in place so a view keeps a given width-to-height
 * ratio: the caller loads Spec with the incoming specs, calls updateMeasureSpec, then measures
 * with the values read back.
 */
package com.netflix.mediaclient.ui.widget

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup

object AspectRatioMeasure {
  fun updateMeasureSpec(
    spec: Spec,
    aspectRatio: Float?,
    layoutParams: ViewGroup.LayoutParams?,
    widthPadding: Int,
    heightPadding: Int
  ) {
    // A missing or non-positive ratio, or no layout params, leaves both specs untouched.
    if (aspectRatio == null ||
      aspectRatio <= 0 ||
      layoutParams == null
    ) return

    // Height wins: width size 300, no padding, ratio 1.5 gives 200, clipped to the height spec and
    // forced EXACTLY.
    if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ||
      layoutParams.height == 0
    ) {
      spec.height = MeasureSpec.makeMeasureSpec(
        View.resolveSize(
          (((MeasureSpec.getSize(spec.width) - widthPadding) / aspectRatio) + heightPadding).toInt(),
          spec.height
        ),
        MeasureSpec.EXACTLY
      )
    } else if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ||
      layoutParams.width == 0
    ) {
      spec.width = MeasureSpec.makeMeasureSpec(
        View.resolveSize(
          ((MeasureSpec.getSize(spec.height) - heightPadding) * aspectRatio + widthPadding).toInt(),
          spec.width
        ),
        MeasureSpec.EXACTLY
      )
    }
  }

  class Spec {
    var width: Int = 0

    var height: Int = 0
  }
}
