package databinding

import androidx.core.widget.NestedScrollView
import com.netflix.mediaclient.ui.widget.NetflixTextView

/** Views of the layout interstitial_games_catalog_card. */
class InterstitialGamesCatalogCardBinding(val root: NestedScrollView, val title: NetflixTextView)
