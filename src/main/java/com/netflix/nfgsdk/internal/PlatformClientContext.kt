package com.netflix.nfgsdk.internal

import android.content.Context
import android.provider.Settings
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.impl.SdkUICLImpl
import com.netflix.mediaclient.ui.impl.SdkUiImpl

/**
 * What the platform knows of the app that hosts it.
 */
open class PlatformClientContext(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    fun getContext(): Context = appContext

    /** The device's id (Android's ANDROID_ID), sent with each request. */
    fun getDeviceId(): String? = Settings.Secure.getString(appContext.contentResolver, Settings.Secure.ANDROID_ID)

    /** The id of the app platform the SDK runs in: the host app's package. */
    fun getPlatformId(): String? = appContext.packageName

    private val sdkUi: SdkUiApi by lazy { SdkUiImpl(this, SdkUICLImpl) }

    /** The SDK's screens, as the platform and the game open them. */
    fun getSdkUiApi(): SdkUiApi = sdkUi

    /** The SDK's version, sent with the web pages it opens. */
    fun getSdkVersion(): String = SDK_VERSION

    companion object {
        const val SDK_VERSION = "1.0.0"
    }
}
