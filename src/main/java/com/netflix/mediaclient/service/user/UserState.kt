package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile

/** The signed-in account: its id, its name and the session token the server gave it. */
class Account(val userId: String, val name: String?, val token: String)

/** What the user agent knows of the user: the account, its profiles and the profile in use. */
class UserState(
    val account: Account?,
    val profiles: List<UserProfile>?,
    val currentProfile: UserProfile?
)
