package localization

import android.content.res.Configuration
import java.util.Locale

object ConfigurationLocaleHelper {
    /** Sets [locale] on [configuration] when there is one and returns the configuration. */
    @JvmStatic
    fun applyLocale(configuration: Configuration, locale: Locale?): Configuration {
        if (locale != null) {
            configuration.setLocale(locale)
        }
        return configuration
    }
}
