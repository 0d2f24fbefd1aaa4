/*
 * Builds a context whose configuration carries the user's chosen locale, or returns the receiver
 * unchanged when the user has no locale.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import com.netflix.mediaclient.service.user.UserLocaleAccessor
import localization.ConfigurationLocaleHelper

/** A context whose resources follow the user's locale. */
val Context.configurationLocaleResourcesContext: Context
    get() {
        val locale = UserLocaleAccessor.getInstance(this).getUserLocale().locale ?: return this
        // The current configuration is copied first, so the receiver's own resources keep their
        // configuration.
        val configuration = ConfigurationLocaleHelper.applyLocale(Configuration(resources.configuration), locale)
        return createConfigurationContext(configuration)
    }
