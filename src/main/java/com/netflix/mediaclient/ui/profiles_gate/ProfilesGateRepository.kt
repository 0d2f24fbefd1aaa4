/*
 * Profile operations that return nothing directly: each reports a Status, plus any data it has,
 * through its onResponse callback.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

interface ProfilesGateRepository {
    fun getProfilesList(onResponse: (Status, List<UserProfile>) -> Unit)
    fun logout(onResponse: (Status, String?) -> Unit)
    fun refreshProfiles(onResponse: (Status) -> Unit)
    fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?, String?) -> Unit)
}
