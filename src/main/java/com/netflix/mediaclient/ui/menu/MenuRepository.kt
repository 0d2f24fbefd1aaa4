/*
 * Declares the data operations the menu relies on. Profile listing, refresh, selection, ESN lookup
 * and logout report back through callbacks. Version strings are returned directly, and auto-login
 * token creation suspends until a result is ready.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import autologintoken.AutoLoginTokenResult
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

interface MenuRepository {
    fun getProfilesList(onResponse: (status: Status, profiles: List<UserProfile>, activeProfile: UserProfile?) -> Unit)
    fun refreshProfiles(onResponse: (status: Status) -> Unit)
    fun selectProfile(profileGuid: String?, pin: String, onResponse: (status: Status, profile: UserProfile?) -> Unit)
    fun getEsn(onResponse: (esn: String) -> Unit)
    fun logout(onResponse: (status: Status, message: String?) -> Unit)
    fun clear()
    fun getNgpUserVersion(): String
    fun getGameAppVersion(context: Context): String
    suspend fun createAutoLoginToken(): AutoLoginTokenResult
}
