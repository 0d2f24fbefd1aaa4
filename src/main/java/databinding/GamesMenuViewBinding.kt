/*
 * Inflates the games menu layout with no parent and binds its avatar and welcome text, so the
 * caller must attach the root itself.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.nfgsdk.R

/** Views of the layout games_menu_view. */
class GamesMenuViewBinding(
    val root: ConstraintLayout,
    val avatar: ImageView,
    val container: ConstraintLayout,
    val welcomeText: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): GamesMenuViewBinding {
            val root = inflater.inflate(R.layout.games_menu_view, null, false) as ConstraintLayout
            // container is the root itself rather than a separate child view, so both fields hold
            // the same ConstraintLayout.
            return GamesMenuViewBinding(
                root,
                root.findViewById(R.id.avatar),
                root,
                root.findViewById(R.id.welcome_text),
            )
        }
    }
}
