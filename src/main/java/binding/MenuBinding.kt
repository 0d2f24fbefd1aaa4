package binding

import android.view.View
import android.widget.TextView

/** The menu's achievement count: the card and its text. */
class MenuBinding(val countView: View, val progressText: TextView)
