/*
 * Adapts the three-argument profiles answer to IdentityViewModel.handleProfilesListResponse,
 * passing the status, the list and the updated profile through unchanged.
 */
package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

internal class FetchProfilesListCallback(private val model: IdentityViewModel) : Function3<Status?, List<UserProfile>, UserProfile?, Unit> {
    override fun invoke(status: Status?, profiles: List<UserProfile>, updatedProfile: UserProfile?) {
        return model.handleProfilesListResponse(status, profiles, updatedProfile)
    }
}
