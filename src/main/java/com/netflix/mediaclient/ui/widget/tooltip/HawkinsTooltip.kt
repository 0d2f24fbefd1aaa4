/*
 * Draws a tooltip bubble: a rounded rectangle with a small triangular notch on one edge, given a
 * shadow and filled with the themed container color, with padded themed text inside. The outline
 * is built in a GenericShape lambda that Compose calls with the measured size and layout
 * direction, so the notch position is recomputed from the laid-out box on every call rather than
 * fixed. The placement picks both the edge and the position along it. Only the two side placements
 * read the layout direction, and they mirror between the left and right edges. The inverted flag
 * switches only the text color scheme; the container color is resolved from the theme alone.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomEnd
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.BottomStart
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.EndCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.StartCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopCenter
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopEnd
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltipNotchPlacement.TopStart
import com.netflix.tools.hawkins.Theme

import l4.TooltipTextColorScheme
import l4.TooltipTokens
import l4.TooltipText

import m4.TooltipColors
import theme.ThemeLocals

@Composable
fun HawkinsTooltip(
    text: String,
    notchPlacement: HawkinsTooltipNotchPlacement,
    modifier: Modifier = Modifier,
    inverted: Boolean = false,
    theme: Theme = ThemeLocals.theme.current,
    showCloseButton: Boolean = false,
) {
    // Density is captured here because GenericShape draws in pixels, so every dp size must be
    // converted before the lambda uses it.
    val density = LocalDensity.current

    // Used as both the x and y corner radius, so corners are circular; at density 2.0 this is 8px.
    val roundedCornerSize = with(density) { 4.dp.toPx() }
    // Width is half of the triangle's base and height is how far the tip reaches past the edge. At
    // density 2.0 both are 12px, giving a 24px base and a 12px-deep tip.
    val notchSize = Size(
        width = with(density) { 6.dp.toPx() },
        height = with(density) { 6.dp.toPx() },
    )

    // Only the shadow uses this value; the background fill has no elevation of its own.
    val elevation = 8.dp
    // Rounded rectangle with a triangular notch on the side and at the position given by the placement
    val shape = GenericShape { size, layoutDirection ->
        when (notchPlacement) {
            // In every branch the rectangle fills exactly the measured size and the triangle's tip
            // lies outside it, here notchSize.height below the bottom edge. Layout therefore
            // reserves no space for the notch, and surrounding code must leave room for it.
            BottomEnd -> {
                // The rectangle is a closed subpath of its own. The three-point triangle that
                // follows is left open, and filling closes it implicitly. The triangle's base lies
                // on the rectangle edge, so the two fill as one shape.
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                // The notch is centered 88% of the way across. For a 200px-wide box at density
                // 2.0, the offset is 176 and the base runs from 164 to 188. This branch ignores
                // layoutDirection, so in RTL the notch stays on the right.
                val offset = size.width * 0.88f
                moveTo(offset - notchSize.width, size.height)
                lineTo(offset, size.height + notchSize.height)
                lineTo(offset + notchSize.width, size.height)
            }

            BottomCenter -> {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                // Centered: for a 200px width the tip is at x = 100 and the base spans 88 to 112
                // at density 2.0.
                val offset = size.width * 0.5f
                moveTo(offset - notchSize.width, size.height)
                lineTo(offset, size.height + notchSize.height)
                lineTo(offset + notchSize.width, size.height)
            }

            BottomStart -> {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                // Mirrors BottomEnd at 12% from the left edge; a 200px width puts the tip at x =
                // 24 and the base at 12 to 36.
                val offset = size.width * 0.12f
                moveTo(offset - notchSize.width, size.height)
                lineTo(offset, size.height + notchSize.height)
                lineTo(offset + notchSize.width, size.height)
            }

            TopEnd -> {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                // Top placements reuse the same horizontal fractions, but the base sits on y = 0
                // and the tip goes to a negative y, above the box.
                val offset = size.width * 0.88f
                moveTo(offset - notchSize.width, 0f)
                lineTo(offset, -notchSize.height)
                lineTo(offset + notchSize.width, 0f)
            }

            TopCenter -> {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                val offset = size.width * 0.5f
                moveTo(offset - notchSize.width, 0f)
                lineTo(offset, -notchSize.height)
                lineTo(offset + notchSize.width, 0f)
            }

            TopStart -> {
                addRoundRect(
                    RoundRect(
                        left = 0f,
                        top = 0f,
                        right = size.width,
                        bottom = size.height,
                        radiusX = roundedCornerSize,
                        radiusY = roundedCornerSize,
                    ),
                )
                val offset = size.width * 0.12f
                moveTo(offset - notchSize.width, 0f)
                lineTo(offset, -notchSize.height)
                lineTo(offset + notchSize.width, 0f)
            }

            // Start and End placements are the only ones that depend on direction. Start means the
            // left edge in LTR and the right edge in RTL.
            StartCenter -> {
                when (layoutDirection) {
                    LayoutDirection.Ltr -> {
                        addRoundRect(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = size.width,
                                bottom = size.height,
                                radiusX = roundedCornerSize,
                                radiusY = roundedCornerSize,
                            ),
                        )
                        // Along a vertical edge, notchSize.width sets half the base and
                        // notchSize.height sets the depth, so the roles of the two sizes swap. For
                        // an 80px-tall box at density 2.0, the tip is at y = 40 and the base spans
                        // 28 to 52.
                        val offset = size.height * 0.5f
                        moveTo(0f, offset - notchSize.width)
                        lineTo(-notchSize.height, offset)
                        lineTo(0f, offset + notchSize.width)
                    }

                    LayoutDirection.Rtl -> {
                        addRoundRect(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = size.width,
                                bottom = size.height,
                                radiusX = roundedCornerSize,
                                radiusY = roundedCornerSize,
                            ),
                        )
                        val offset = size.height * 0.5f
                        // The RTL Start notch is drawn on the right edge, pointing outward to x =
                        // size.width + notchSize.height.
                        moveTo(size.width, offset - notchSize.width)
                        lineTo(size.width + notchSize.height, offset)
                        lineTo(size.width, offset + notchSize.width)
                    }
                }
            }

            // Exact mirror of StartCenter: the right edge in LTR and the left edge in RTL, with
            // the same vertical centering.
            EndCenter -> {
                when (layoutDirection) {
                    LayoutDirection.Ltr -> {
                        addRoundRect(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = size.width,
                                bottom = size.height,
                                radiusX = roundedCornerSize,
                                radiusY = roundedCornerSize,
                            ),
                        )
                        val offset = size.height * 0.5f
                        moveTo(size.width, offset - notchSize.width)
                        lineTo(size.width + notchSize.height, offset)
                        lineTo(size.width, offset + notchSize.width)
                    }

                    LayoutDirection.Rtl -> {
                        addRoundRect(
                            RoundRect(
                                left = 0f,
                                top = 0f,
                                right = size.width,
                                bottom = size.height,
                                radiusX = roundedCornerSize,
                                radiusY = roundedCornerSize,
                            ),
                        )
                        val offset = size.height * 0.5f
                        moveTo(0f, offset - notchSize.width)
                        lineTo(-notchSize.height, offset)
                        lineTo(0f, offset + notchSize.width)
                    }
                }
            }
        }
    }

    // Shadow and background take the same shape object, so the shadow follows the notch as well.
    // Because clip is false, the shadow does not clip the content to the outline.
    Box(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = shape,
                clip = false,
            )
            .background(
                TooltipColors.resolve(TooltipTokens.Container, theme),
                shape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The padding insets only the text from the rectangle. Since the notch is drawn outside
        // the box, the padding does not need to account for it.
        Box(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 10.dp,
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            TooltipText.Text(
                string = text,
                style = TooltipTokens.Text,
                theme = theme,
                colorScheme =
                    if (inverted) {
                        TooltipTextColorScheme.Inverse
                    } else {
                        TooltipTextColorScheme.Standard
                    },
            )
        }
    }
}
