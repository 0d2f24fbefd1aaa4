package com.netflix.games.discovery.models

/**
 * A row of the discovery page.
 *
 * @property count how many games the section has in all
 * @property hasNextPage whether the backend has more games after [items]
 * @property endCursor the cursor of the last game fetched, from which more are fetched
 * @property cursor the section's cursor on its page
 */
data class GameSection(
    val title: String,
    val header: String?,
    val subtitle: String?,
    val items: List<GraphQLGame>,
    val count: Int,
    val hasNextPage: Boolean,
    val endCursor: String?,
    val cursor: String
)
