package com.netflix.mediaclient.ui.widget.tooltip

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.netflix.android.widgetry.utils.compose.ComposeViewOverlayManager
import theme.ThemeLocals

/**
 * This file contains compat APIs for showing a [HawkinsTooltip] anchored to a [View].
 */

@Composable
private fun TooltipAnchor(
    rect: Rect,
    content: @Composable BoxScope.() -> Unit
) {
    val statusBarHeight = remember { mutableStateOf(0.dp) }
    // the rect is in window coordinates, so the anchor is shifted up by this box's own y position in the window
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
    ) {
        val density = LocalDensity.current
        Box(
            modifier = with(density) {
                Modifier
                    .onGloballyPositioned(
                        remember(statusBarHeight, density) {
                            { layoutCoordinates ->
                                statusBarHeight.value = layoutCoordinates.positionInWindow().y.toDp()
                            }
                        }
                    )
                    .offset(
                        rect.left.toDp(),
                        rect.top.toDp() - statusBarHeight.value
                    )
                    .width(rect.width().toDp())
                    .height(rect.height().toDp())
            }
        ) {
            content()
        }
    }
}

/**
 * This API attaches a tooltip to a given [anchor] in an [ComposeViewOverlayManager].
 *
 * @param anchor to measure and attach tooltip to.
 * @param modifier for positioning the popup.
 * @param style for styling the tooltip; if null resolves default theme style.
 * @param properties for further customization of this popup's behavior.
 * @param dismissCurrentOverlay whether the currently shown overlay is dismissed.
 * @param listener called when the tooltip is dismissed.
 * @param content to be wrapped in a [HawkinsTooltip].
 */
internal fun ComposeViewOverlayManager.showTooltip(
    anchor: View,
    modifier: Modifier = Modifier,
    style: HawkinsTooltip.Style? = null,
    properties: PopupProperties = PopupProperties(focusable = true),
    dismissCurrentOverlay: Boolean = true,
    listener: ((Boolean) -> Unit)? = null,
    content: @Composable BoxScope.(TooltipDismissListener) -> Unit
) {
    val loc: IntArray = IntArray(2).also {
        anchor.getLocationInWindow(it)
    }

    if (anchor.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
        loc[0] = anchor.resources.displayMetrics.widthPixels - loc[0] - anchor.width
    }

    val rect = Rect(
        loc[0],
        loc[1],
        loc[0] + anchor.width,
        loc[1] + anchor.height
    )

    showContent(dismissCurrentOverlay, { listener?.invoke(false)}) {
        val isVisible = remember { mutableStateOf(true) }
        if (isVisible.value) {
            TooltipAnchor(rect) {
                HawkinsTooltipPopup(
                    visible = isVisible.value,
                    modifier = modifier,
                    style = style ?: HawkinsTooltip.Style(ThemeLocals.theme.current),
                    properties = properties,
                    onDismissRequest = remember(isVisible, listener) {
                        {
                            isVisible.value = false
                            listener?.invoke(true)
                        }
                    },
                    content = {
                        content(TooltipDismissListener {
                            isVisible.value = false
                            listener?.invoke(true)
                        })
                    }
                )
            }
        } else {
            SideEffect { showNext() }
        }
    }
}
