/*
 * Adapts the gate repository's profile selection to the PIN dialog's narrower callback, creating a
 * ProfilesGateRepositoryImpl for each call.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.NetflixFragment
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateRepositoryImpl

/** Chooses a profile with the PIN typed for it. */
class ProfilePinRepository : IProfilePinRepository {
    override fun selectProfile(profileId: String, pin: String, onResponse: (Status, UserProfile?) -> Unit) {
        // The third callback argument, a message, is discarded.
        ProfilesGateRepositoryImpl().selectProfile(profileId, pin) { status, profile, _ -> onResponse(status, profile) }
    }

    companion object {
        @JvmStatic
        fun nAq(s: String): String = NetflixFragment.ULA(s)
    }
}
