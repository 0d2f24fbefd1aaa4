/*
 * Binds a profile view, either an existing one or a newly inflated one with no parent; the avatar
 * and name come through the constructor, and the handle and PIN-lock views are looked up as the
 * binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.mediaclient.ui.widget.NetflixImageView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import com.netflix.nfgsdk.R

/** Views of the layout profile: a profile's avatar, name, game handle and PIN lock. */
class ProfileBinding(
    val root: ConstraintLayout,
    val avatar: NetflixImageView,
    val profileName: NetflixTextView,
) {
    /**
     * These lookups run during construction, so any root passed to the constructor must already
     * contain all four ids, or building the binding fails.
     */
    val profileHandle: NetflixTextView = root.findViewById(R.id.profile_handle)
    val profileHandleContainer: LinearLayout = root.findViewById(R.id.profile_handle_container)
    val profileHandleIcon: NetflixImageView = root.findViewById(R.id.profile_handle_icon)
    val pinLock: NetflixImageView = root.findViewById(R.id.pin_lock)

    companion object {
        @JvmStatic
        fun bind(view: View) =
            ProfileBinding(view as ConstraintLayout, view.findViewById(R.id.avatar), view.findViewById(R.id.profile_name))

        @JvmStatic
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.profile, null, false))
    }
}
