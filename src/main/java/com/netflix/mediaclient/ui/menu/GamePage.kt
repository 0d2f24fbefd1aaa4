/*
 * Draws the discovery page from a StateFlow. The page's loading state picks a spinner, an error
 * text or one row per section. Each row reports impressions and asks for more games through
 * callbacks the caller supplies.
 */
package com.netflix.mediaclient.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.models.GraphQLGame
import kotlinx.coroutines.flow.StateFlow

/** The game discovery page: one row of game cards per section. */
@Composable
fun GamePage(
    state: StateFlow<GamePageState>,
    onCardClick: (GraphQLGame) -> Unit,
    onLoadMore: (FetchMoreGamesBySectionParams) -> Unit = {},
    onImpression: (GameTrackingInfo) -> Unit = {},
) {
    // collectAsState recomposes the page each time the flow emits a new state.
    val pageState by state.collectAsState()
    Column(Modifier.padding(8.dp)) {
        when (pageState.pageLoadingState) {
            LoadingState.INITIAL, LoadingState.LOADING -> CircularProgressIndicator()
            LoadingState.ERROR -> Text("Games could not be loaded", color = Color.White)
            // Rows appear only once the page is IDLE. The row index is passed so that each row's
            // load-more request names its section.
            LoadingState.IDLE -> pageState.gameSectionsStates.forEachIndexed { index, sectionState ->
                GameSectionRow(pageState.data?.requestId.orEmpty(), index, sectionState, onCardClick, onLoadMore, onImpression)
            }
        }
    }
}

@Composable
private fun GameSectionRow(
    requestId: String,
    index: Int,
    sectionState: GameSectionState,
    onCardClick: (GraphQLGame) -> Unit,
    onLoadMore: (FetchMoreGamesBySectionParams) -> Unit,
    onImpression: (GameTrackingInfo) -> Unit,
) {
    val section = sectionState.data
    Text(section.title, color = Color.White, modifier = Modifier.padding(vertical = 4.dp))
    Row {
        // Each card's LaunchedEffect is keyed on its tracking info. The impression fires once when
        // the card enters composition, and again only if that info changes, not on each
        // recomposition.
        section.items.forEach { game ->
            LaunchedEffect(game.trackingInfo) { onImpression(game.trackingInfo) }
            Box(
                Modifier
                    .padding(end = 8.dp)
                    .size(96.dp, 64.dp)
                    .background(Color(0xFF3A3A3A))
                    .clickable { onCardClick(game) }
                    .padding(6.dp)
            ) {
                Text(game.title, color = Color.White)
            }
        }
        when {
            // While the section loads, a spinner takes the place of the More button. With no next
            // page and no load running, neither shows.
            sectionState.loadingState == LoadingState.LOADING -> CircularProgressIndicator()
            // More sends requestId (empty if the page has no data), the section's cursor, its row
            // index and its endCursor.
            section.hasNextPage -> Box(
                Modifier
                    .size(64.dp)
                    .background(Color(0xFF1F5FAF))
                    .clickable { onLoadMore(FetchMoreGamesBySectionParams(requestId, section.cursor, index, section.endCursor)) }
                    .padding(6.dp)
            ) {
                Text("More", color = Color.White)
            }
        }
    }
}
