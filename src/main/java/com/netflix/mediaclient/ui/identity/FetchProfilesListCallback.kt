package com.netflix.mediaclient.ui.identity

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

internal class IdentityViewModelFetchProfilesList1(private val receiver: IdentityViewModel) : Function3<Status?, List<UserProfile>, UserProfile?, Unit> {
    override fun invoke(p1: Status?, p2: List<UserProfile>, p3: UserProfile?) {
        return receiver.handleResponse(p1, p2, p3)
    }
}
