/*
 * Holds one game of the discovery page: its id, title, optional Android package and deep link, and
 * where on the page it was shown.
 */
package com.netflix.games.discovery.models

/** A game of the discovery page. */
data class GraphQLGame(
    val gameId: Int,
    val unifiedEntityId: String,
    val title: String,
    val platformInfo: PlatformInfo?,
    val deeplinks: Deeplinks?,
    val trackingInfo: GameTrackingInfo
) {
    data class PlatformInfo(val androidInfo: AndroidInfo?)

    data class AndroidInfo(val packageName: String?)

    data class Deeplinks(val universalDeeplink: String?)
}
