package m4

import androidx.compose.ui.graphics.Color
import com.netflix.tools.hawkins.Theme
import l4.ColorToken

/** Resolves a colour token for a theme. */
object TooltipColors {
    fun resolve(token: ColorToken, theme: Theme): Color = Color(
        when (theme) {
            Theme.Dark -> token.dark
            Theme.Light -> token.light
        }
    )
}
