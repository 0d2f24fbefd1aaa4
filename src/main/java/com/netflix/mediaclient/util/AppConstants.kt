package com.netflix.mediaclient.util

object AppConstants {
    /** The store app that the game's update is fetched from. */
    const val APP = "com.android.vending"
}
