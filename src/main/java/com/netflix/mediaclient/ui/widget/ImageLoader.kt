/*
 * Nests the adapter through which an image loader reads and updates a view: its aspect ratio,
 * image view, load info and data source, and its recycle and refresh hooks.
 */
package com.netflix.mediaclient.ui.widget

class ImageLoader {
    /** What an image loader needs from the view it loads into. */
    interface ImageLoaderViewAdapter {
        fun getAspectRatioForImageLoader(): Float

        fun setAspectRatioForImageLoader(aspectRatio: Float)

        fun setAssetFetchLatency(durationInMs: Int)

        fun getImageView(): NetflixImageView

        fun getImageLoaderInfo(): ImageLoaderInfo?

        fun setImageLoaderInfo(imageLoaderInfo: ImageLoaderInfo?)

        fun isImageLoaded(): Boolean

        fun setImageDataSource(imageDataSource: ImageDataSource?)

        fun onViewRecycled()

        fun refreshImageIfNecessary()
    }
}
