package com.netflix.games.player.profiles

import com.netflix.games.Error

/** Utilities for creating {@link ProfileResult}s. */
object ProfileResultUtils {
    /**
     * Returns a successful result.
     *
     * @param profile Profile from result.
     * @return A new ProfileResult set as successful.
     */
    @JvmStatic
    fun profileResultSuccess(profile: Profile): ProfileResult {
        return ProfileResult(profile, null)
    }

    /**
     * Returns a failed result that wraps an error.
     *
     * @param errorCode Integer representing the {@link Error} that occurred
     * @return A new ProfileResult set with the provided error.
     */
    @JvmStatic
    fun profileResultError(errorCode: Int): ProfileResult {
        return ProfileResult(null, Error(errorCode))
    }
}
