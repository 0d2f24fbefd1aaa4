package com.netflix.mediaclient.ui.api

/** Why the profile gate is shown. */
enum class ProfileGateReason {
    PROFILE_SELECTION_REQUIRED,
    SWITCH_PROFILE
}
