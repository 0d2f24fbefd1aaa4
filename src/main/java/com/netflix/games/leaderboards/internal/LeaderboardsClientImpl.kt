/*
 * Adapts the internal Leaderboards service to the public callback-based LeaderboardsApi. Each
 * public method passes its arguments unchanged to the matching Leaderboards call. In that call's
 * completion lambda it converts the internal result to a NetflixResult and calls the caller's
 * callback right there, so the callback runs on whichever thread Leaderboards completes on. The
 * three private converters share one rule: data is returned only when the status is OK and the
 * payload is non-null; in every other case the status's integer value becomes the error.
 */
package com.netflix.games.leaderboards.internal

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardEntry
import com.netflix.games.progression.leaderboards.LeaderboardInfo
import com.netflix.games.progression.leaderboards.LeaderboardOption
import com.netflix.games.progression.leaderboards.LeaderboardPage
import com.netflix.games.progression.leaderboards.LeaderboardsApi
import com.netflix.games.util.Logger
import com.netflix.games.util.LoggingContext

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * All work is delegated to leaderboards; logger and tag satisfy LoggingContext, and the scope
 * defaults to Dispatchers.IO.
 */
class LeaderboardsClientImpl(
    private val leaderboards: Leaderboards,
    override val logger: Logger,
    override val tag: String = LeaderboardStatus.decode(""),
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
) : LeaderboardsApi, CoroutineScope, LoggingContext {
    companion object {
        const val TAG = ""
    }

    override fun getLeaderboardInfo(leaderboardName: String, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardInfo>) {
        leaderboards.getLeaderboardInfo(leaderboardName, leaderboardOption) { infoResult ->
            callback.onResult(infoResult.toNetflixResult())
        }
    }

    /**
     * The cursor and direction are passed through untouched; the pages this class returns expose
     * startCursor and endCursor, which are the cursor values a caller has to pass back here.
     */
    override fun getMoreLeaderboardEntries(leaderboardName: String, cursor: String, maxEntries: Int, direction: FetchDirection, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>) {
        leaderboards.getMoreEntries(leaderboardName, cursor, maxEntries, direction, leaderboardOption) { entriesResult ->
            callback.onResult(entriesResult.toNetflixResult())
        }
    }

    override fun getPlayerLeaderboardEntry(leaderboardName: String, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardEntry>) {
        leaderboards.getCurrentPlayerEntry(leaderboardName, leaderboardOption) { entryResult ->
            callback.onResult(entryResult.toNetflixResult())
        }
    }

    /**
     * maxEntries is not checked here, so zero or negative values reach Leaderboards as given.
     */
    override fun getPlayerCentricLeaderboardEntries(leaderboardName: String, maxEntries: Int, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>) {
        leaderboards.getEntriesAroundCurrentPlayer(leaderboardName, maxEntries, leaderboardOption) { entriesResult ->
            callback.onResult(entriesResult.toNetflixResult())
        }
    }

    override fun getTopLeaderboardEntries(leaderboardName: String, maxEntries: Int, leaderboardOption: LeaderboardOption, callback: Callback<LeaderboardPage>) {
        leaderboards.getTopEntries(leaderboardName, maxEntries, leaderboardOption) { entriesResult ->
            callback.onResult(entriesResult.toNetflixResult())
        }
    }

    private fun Leaderboards.LeaderboardEntryResult.toNetflixResult(): NetflixResult<LeaderboardEntry> {
        val entry = this.leaderboardEntry

        // An OK status with a null entry still goes to the error branch, and the error code
        // reported is then OK's own value.
        return if (this.status == LeaderboardStatus.OK && entry != null) {
            NetflixResult.withData(LeaderboardEntry(
                position = entry.position,
                rank = entry.rank,
                score = entry.score,
                profile = entry.player
            ))
        } else {
            NetflixResult.withError(this.status.value)
        }
    }

    private fun Leaderboards.LeaderboardEntriesResult.toNetflixResult(): NetflixResult<LeaderboardPage> {
        val page = this.page

        return if (this.status == LeaderboardStatus.OK && page != null) {
            NetflixResult.withData(
                LeaderboardPage(
                    leaderboardEntries = page.leaderboardEntries?.map { leaderboardEntry ->
                        LeaderboardEntry(
                            position = leaderboardEntry.position,
                            rank = leaderboardEntry.rank,
                            score = leaderboardEntry.score,
                            profile = leaderboardEntry.player
                        )
                    },
                    startCursor = page.startCursor,
                    endCursor = page.endCursor,
                )
            )
        } else {
            NetflixResult.withError(this.status.value)
        }
    }

    private fun Leaderboards.LeaderboardInfoResult.toNetflixResult(): NetflixResult<LeaderboardInfo> {
        val info = this.info

        return if (this.status == LeaderboardStatus.OK && info != null) {
            NetflixResult.withData(
                LeaderboardInfo(
                    name = info.leaderboardName,
                    entryCount = info.count
                )
            )
        } else {
            NetflixResult.withError(this.status.value)
        }
    }
}
