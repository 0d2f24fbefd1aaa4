package j2

import androidx.core.widget.NestedScrollView
import com.netflix.mediaclient.ui.widget.NetflixTextView
import databinding.ProfileBinding

/** Views of the layout interstitial_profile_card. */
class InterstitialProfileCardBinding(
    val root: NestedScrollView,
    val profile: ProfileBinding,
    val profileCardTitle: NetflixTextView,
)
