package com.netflix.mediaclient.servicemgr.interface_.user

/** A profile of the signed-in account, as the server lists it. */
data class UserProfile(
    val profileGuid: String,
    val profileName: String,
    val avatarUrl: String?,
    val fullHandle: String?,
    val isKidsProfile: Boolean,
    val isProfilePinLocked: Boolean,
    val handleConfiguration: HandleConfiguration?,
    val ucid: String?
)
