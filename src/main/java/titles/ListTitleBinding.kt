package titles

import com.netflix.mediaclient.ui.widget.NetflixTextView

/** A list's title view. */
class ListTitleBinding(
    val root: NetflixTextView,
    val header: NetflixTextView,
)
