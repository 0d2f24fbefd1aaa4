package databinding

import android.widget.ImageButton
import androidx.cardview.widget.CardView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.netflix.mediaclient.ui.widget.NetflixTextButton

/** Views of the layout interstitial_viewpager_layout. */
class InterstitialViewPagerBinding(
    val root: CardView,
    val backButton: NetflixTextButton,
    val closeButton: ImageButton,
    val doneButton: NetflixTextButton,
    val pager: ViewPager2,
    val tabLayout: TabLayout,
    val nextButton: NetflixTextButton,
)
