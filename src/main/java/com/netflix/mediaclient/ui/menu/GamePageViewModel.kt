/*
 * A contract only: implementations own the page state and decide how each call changes it.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.models.GraphQLGame
import kotlinx.coroutines.flow.StateFlow

/** What the game discovery page reads and calls. */
interface GamePageViewModel {
    /**
     * A StateFlow always holds a current value, so a new collector gets the latest page state at
     * once.
     */
    val gamePageState: StateFlow<GamePageState>

    fun onGameClicked(game: GraphQLGame)

    fun fetchGamePage()

    fun fetchMoreGamesForSection(fetchParams: FetchMoreGamesBySectionParams)

    fun onGameImpression(trackingInfo: GameTrackingInfo)
}
