/*
 * Reads and writes typed values in one private preferences file, nfgsdk_prefs. The getters return
 * the caller's default instead of failing when a key holds another type. The writers commit
 * synchronously and return whether the write succeeded.
 */
package com.netflix.mediaclient.util

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own preferences of the host app. */
object SharedPrefsHelper {
    private const val PREFS_NAME = "nfgsdk_prefs"

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getLong(context: Context, key: String, defValue: Long): Long =
        try {
            // Getting a key stored as another type throws ClassCastException, which is caught
            // below to return defValue.
            prefs(context).getLong(key, defValue)
        } catch (e: ClassCastException) {
            defValue
        }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long): Boolean =
        prefs(context).edit().putLong(key, value).commit()

    /**
     * Unlike the other methods, this one accepts a null context and then just returns the default.
     */
    @JvmStatic
    fun getString(context: Context?, key: String, defValue: String?): String? =
        if (context == null) defValue else try {
            prefs(context).getString(key, defValue)
        } catch (e: ClassCastException) {
            defValue
        }

    @JvmStatic
    fun getInt(context: Context, key: String, defValue: Int): Int =
        try {
            prefs(context).getInt(key, defValue)
        } catch (e: ClassCastException) {
            defValue
        }

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int): Boolean =
        prefs(context).edit().putInt(key, value).commit()

    @JvmStatic
    fun contains(context: Context, key: String): Boolean = prefs(context).contains(key)

    @JvmStatic
    fun clearAll(context: Context): Boolean = prefs(context).edit().clear().commit()
}
