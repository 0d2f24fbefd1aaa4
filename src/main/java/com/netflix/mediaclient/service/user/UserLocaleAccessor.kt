package com.netflix.mediaclient.service.user

import android.content.Context
import java.util.Locale

/** The locale the SDK's screens use: the one the user picked, or none to keep the device's. */
class UserLocaleAccessor private constructor(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    class UserLocale(val locale: Locale?)

    fun getUserLocale(): UserLocale =
        UserLocale(prefs.getString(KEY_LOCALE, null)?.let { Locale.forLanguageTag(it) })

    fun setUserLocale(locale: Locale?) {
        prefs.edit().putString(KEY_LOCALE, locale?.toLanguageTag()).apply()
    }

    companion object {
        private const val PREFS = "nfgsdk_user_locale"
        private const val KEY_LOCALE = "locale"

        @JvmStatic
        fun getInstance(context: Context) = UserLocaleAccessor(context)
    }
}
