package localization

import android.content.Context
import java.util.Locale

/** The locale the app's resources are shown in. */
fun localeOfAppCountry(context: Context): Locale = context.resources.configuration.locales[0]
