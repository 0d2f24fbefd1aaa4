/*
 * Carries a leaderboard error message together with the exception that caused it.
 */
package com.netflix.nfgsdk.internal.leaderboard

internal class LeaderboardException(message: String, cause: Exception) : Exception(message, cause)
