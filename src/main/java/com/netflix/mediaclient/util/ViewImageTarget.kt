/*
 * Shows a drawable loaded by Glide as a view's background rather than in an ImageView.
 */
package com.netflix.mediaclient.util

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

/** A Glide target that sets the loaded image as the view's background. */
class ViewImageTarget(view: View) : CustomViewTarget<View, Drawable>(view) {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = resource
    }

    /**
     * A failed load leaves the current background as it was.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) = Unit

    /**
     * The view must stop showing the drawable Glide is releasing; a null placeholder removes the
     * background.
     */
    override fun onResourceCleared(placeholder: Drawable?) {
        view.background = placeholder
    }
}
