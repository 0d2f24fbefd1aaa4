package com.netflix.mediaclient.ui.widget

/** Where a loaded image came from. */
enum class ImageDataSource
