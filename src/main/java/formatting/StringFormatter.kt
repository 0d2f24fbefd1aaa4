package formatting

import android.content.Context
import android.icu.text.MessageFormat
import androidx.annotation.StringRes

object StringFormatter {
    /** The string [resId] with its named ICU arguments filled from [args]. */
    @JvmStatic
    fun format(@StringRes resId: Int, context: Context, vararg args: Pair<String, String?>): String =
        MessageFormat(context.getString(resId)).format(mapOf(*args))
}
