/*
 * Draws tooltip text in one of two colour tokens chosen by the scheme, resolves that token against
 * the theme, and merges the colour over the caller's style.
 */
package l4

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.netflix.tools.hawkins.Theme
import m4.TooltipColors

/** Text inside a tooltip, coloured to read on the tooltip's container. */
object TooltipText {
    private val StandardText = ColorToken(dark = 0xFF141414, light = 0xFFFFFFFF)
    private val InverseText = ColorToken(dark = 0xFFB00710, light = 0xFFFF8A8A)

    @Composable
    fun Text(string: String, style: TextStyle, theme: Theme, colorScheme: TooltipTextColorScheme) {
        val color = when (colorScheme) {
            TooltipTextColorScheme.Standard -> StandardText
            TooltipTextColorScheme.Inverse -> InverseText
        }
        // Merging puts the resolved colour over any colour in the given style and keeps the
        // style's other settings.
        BasicText(text = string, style = style.merge(TextStyle(color = TooltipColors.resolve(color, theme))))
    }
}
