package com.netflix.nfgsdk.internal.storage

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * The store that the SDK's games on a device share: the time of the last sign-out in any of them,
 * and per-profile feature flags. Kept in preferences of its own, apart from the SDK's other data.
 */
class NgpStoreApi(private val context: Context) {

    interface ReadCallback<T> {
        fun isResponseValid(response: T?): Boolean

        fun onNgpStoreReadDone(response: T?)
    }

    /** The last sign-out: when, and which app package wrote it. */
    data class LogoutStoreBlob(val sharedSignOutTime: Long, val writer: String?)

    /** A profile's flags: whether the suggested-handle tooltip has been shown. */
    data class ProfileFeatureFlags(val profileGuid: String?, val autoHandleToolTipShown: Boolean?)

    private val prefs get() = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun readLogoutStore(callback: ReadCallback<LogoutStoreBlob>) {
        val blob = prefs.getString(LOGOUT_KEY, null)?.let {
            val json = JSONObject(it)
            LogoutStoreBlob(json.optLong("sharedSignOutTime"), json.optString("writer").ifEmpty { null })
        }
        callback.onNgpStoreReadDone(if (callback.isResponseValid(blob)) blob else null)
    }

    fun writeLogoutStore(blob: LogoutStoreBlob) {
        val json = JSONObject().put("sharedSignOutTime", blob.sharedSignOutTime).put("writer", blob.writer)
        prefs.edit().putString(LOGOUT_KEY, json.toString()).commit()
    }

    fun readFeatureFlagsStore(callback: ReadCallback<List<ProfileFeatureFlags>>) {
        val array = JSONArray(prefs.getString(FEATURE_FLAGS_KEY, null) ?: "[]")
        val flags = (0 until array.length()).map {
            val json = array.getJSONObject(it)
            ProfileFeatureFlags(
                json.optString("profileGuid").ifEmpty { null },
                if (json.has("autoHandleToolTipShown")) json.getBoolean("autoHandleToolTipShown") else null
            )
        }
        callback.onNgpStoreReadDone(if (callback.isResponseValid(flags)) flags else null)
    }

    fun writeFeatureFlagsStore(flags: List<ProfileFeatureFlags>) {
        val array = JSONArray()
        flags.forEach {
            array.put(JSONObject().put("profileGuid", it.profileGuid).put("autoHandleToolTipShown", it.autoHandleToolTipShown))
        }
        prefs.edit().putString(FEATURE_FLAGS_KEY, array.toString()).commit()
    }

    private companion object {
        const val STORE_NAME = "ngp_store"
        const val LOGOUT_KEY = "logoutStore"
        const val FEATURE_FLAGS_KEY = "featureFlags"
    }
}
