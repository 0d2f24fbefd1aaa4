package com.netflix.mediaclient.ui.widget.tooltip

/** Where the tooltip's notch sits on its bubble. */
enum class HawkinsTooltipNotchPlacement {
    TopStart,
    TopCenter,
    TopEnd,
    BottomStart,
    BottomCenter,
    BottomEnd,
    StartCenter,
    EndCenter,
}
