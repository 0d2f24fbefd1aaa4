/*
 * Records which URL an image view holds and whether it has loaded.
 */
package com.netflix.mediaclient.ui.widget

class ImageLoaderInfo(
    val imageUrl: String?,
    val loaded: Boolean,
)
