package databinding

import androidx.core.widget.NestedScrollView
import com.netflix.mediaclient.ui.widget.NetflixTextView

/** Views of the layout interstitial_handles_card. */
class InterstitialHandlesCardBinding(val root: NestedScrollView, val title: NetflixTextView)
