package viewbinding

import androidx.constraintlayout.widget.ConstraintLayout
import com.netflix.mediaclient.ui.widget.NetflixTextView

/** Views of the layout about_device. */
class AboutDeviceBinding(
    val root: ConstraintLayout,
    val deviceEsn: NetflixTextView,
    val gameAppVersion: NetflixTextView,
    val ngpUserVer: NetflixTextView,
)
