package l4

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** A colour for each theme. */
class ColorToken(val dark: Long, val light: Long)

/** The tooltip's colour and text tokens. */
object TooltipTokens {
    val Container = ColorToken(dark = 0xFFFFFFFF, light = 0xFF232323)

    val Text = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
}
