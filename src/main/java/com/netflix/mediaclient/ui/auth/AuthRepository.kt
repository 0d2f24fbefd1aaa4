/*
 * Lists the user-service calls that the sign-in screen needs: one flow of signed-in status, and
 * the rest answer once through a callback that carries a Status.
 */
package com.netflix.mediaclient.ui.auth

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import kotlinx.coroutines.flow.Flow

/** The user services that the sign-in screen uses. */
interface AuthRepository {
    fun loggedInStatusFlow(): Flow<Boolean>

    fun fetchLoginConfig(onResponse: (Status, NgpLoginConfigurationQuery.Data?) -> Unit)

    fun getProfilesList(onResponse: (Status, List<UserProfile>) -> Unit)

    fun login(loginParams: LoginParams, handleLoginResponse: (Status) -> Unit)

    fun refreshProfiles(onResponse: (Status) -> Unit)

    /**
     * profileGuid may be null, but the pin may not.
     */
    fun selectProfile(profileGuid: String?, pin: String, onResponse: (Status, UserProfile?) -> Unit)
}
