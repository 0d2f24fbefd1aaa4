/*
 * Turns one section of a discovery page, as the network read it, into the menu's section model,
 * copying its title, header, subtitle, paging fields and cursor.
 */
package mapping

import com.netflix.games.discovery.models.GameSection
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.models.GraphQLGame
import com.netflix.games.discovery.network.DiscoveryNetwork

/**
 * Each game's tracking info holds the page's request id and cursor, the section's row index and
 * the game's zero-based rank in the section, so the first game of row 2 gets index 2, rank 0.
 */
object GameSectionMapper {
    /** The section at row [index] of page [requestId], as the menu shows it. */
    @JvmStatic
    fun buildGameSection(requestId: String, cursor: String, section: DiscoveryNetwork.SectionData, index: Int): GameSection =
        GameSection(
            section.title,
            section.header,
            section.subtitle,
            section.games.mapIndexed { rank, game ->
                GraphQLGame(
                    game.gameId,
                    game.unifiedEntityId,
                    game.title,
                    GraphQLGame.PlatformInfo(GraphQLGame.AndroidInfo(game.packageName)),
                    GraphQLGame.Deeplinks(game.universalDeeplink),
                    GameTrackingInfo(requestId, cursor, index, rank, game.gameId)
                )
            },
            section.totalCount,
            section.hasNextPage,
            section.endCursor,
            cursor
        )
}
