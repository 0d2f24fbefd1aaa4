package com.netflix.nfgsdk.databinding

import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.netflix.mediaclient.ui.widget.SafeViewFlipper

/** Views of the layout external_web. */
class ExternalWebBinding(
    val root: LinearLayout,
    val externalWebView: WebView,
    val flipper: SafeViewFlipper,
    val webToolbar: Toolbar,
)
