/*
 * Shows tooltip content in a Compose Popup placed by TooltipPositionProvider. The popup is centred
 * horizontally on the anchor, sits above or below it according to the style's position, is moved
 * by the style's offsets and is clamped into the window. Style holds the theme plus padding,
 * offsets, caret and shadow in Dp, which HawkinsTooltipPopup converts to pixels.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.netflix.tools.hawkins.Theme

object HawkinsTooltip {
    /** Which side of its anchor a tooltip shows on. */
    enum class Position {
        Top,
        Bottom,
    }

    data class Style(
        val theme: Theme,
        val padding: Dp = 8.dp,
        val offsetX: Dp = 0.dp,
        val offsetY: Dp = 0.dp,
        val position: Position = Position.Top,
        val caretOffset: Dp = 0.dp,
        val elevation: Dp = 0.dp,
    )
}

/**
 * A popup over or under the anchor it is placed in (the enclosing layout), centred on it and moved by the
 * style's offsets; it stays inside the window.
 */
@Composable
fun HawkinsTooltipPopup(
    visible: Boolean,
    modifier: Modifier,
    style: HawkinsTooltip.Style,
    properties: PopupProperties,
    onDismissRequest: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // When not visible, nothing is composed, so no Popup exists and no dismiss request can arrive.
    if (!visible) return
    val density = LocalDensity.current
    // Rebuilt only when the style or density changes; the caret offset is simply added to the
    // horizontal offset.
    val positionProvider = remember(style, density) {
        with(density) {
            TooltipPositionProvider(
                position = style.position,
                offsetX = (style.offsetX + style.caretOffset).roundToPx(),
                offsetY = style.offsetY.roundToPx(),
            )
        }
    }
    Popup(
        popupPositionProvider = positionProvider,
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        Box(
            modifier = modifier
                .shadow(style.elevation, clip = false)
                .padding(style.padding),
            content = content,
        )
    }
}

private class TooltipPositionProvider(
    private val position: HawkinsTooltip.Position,
    private val offsetX: Int,
    private val offsetY: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // For example, an anchor at left 100 with width 200 and a popup 80 wide give x = 100 + 60
        // + offsetX.
        val x = anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2 + offsetX
        val y = when (position) {
            // With Top, the popup's bottom edge sits offsetY above the anchor, so a positive
            // offsetY moves the popup away from the anchor in both positions.
            HawkinsTooltip.Position.Top -> anchorBounds.top - popupContentSize.height - offsetY
            HawkinsTooltip.Position.Bottom -> anchorBounds.bottom + offsetY
        }
        return IntOffset(
            x.coerceIn(0, (windowSize.width - popupContentSize.width).coerceAtLeast(0)),
            y.coerceIn(0, (windowSize.height - popupContentSize.height).coerceAtLeast(0)),
        )
    }
}
