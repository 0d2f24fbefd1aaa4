package textutil

import android.text.Spannable
import android.widget.TextView

object TextSpanUtils {
    /** Shows [text] in [view] keeping its spans (links, styles). */
    @JvmStatic
    fun setSpannedText(view: TextView, text: Spannable) {
        view.setText(text, TextView.BufferType.SPANNABLE)
    }
}
