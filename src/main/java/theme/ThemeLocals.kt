package theme

import androidx.compose.runtime.staticCompositionLocalOf
import com.netflix.tools.hawkins.Theme

/** The theme that composables read when none is given to them. */
object ThemeLocals {
    val theme = staticCompositionLocalOf { Theme.Dark }
}
