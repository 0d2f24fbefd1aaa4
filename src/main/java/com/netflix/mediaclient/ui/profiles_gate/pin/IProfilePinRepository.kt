/*
 * The single call the PIN dialog needs: choose a profile with a typed PIN and report the outcome.
 */
package com.netflix.mediaclient.ui.profiles_gate.pin

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

interface IProfilePinRepository {
    fun selectProfile(profileId: String, pin: String, onResponse: (Status, UserProfile?) -> Unit)
}
