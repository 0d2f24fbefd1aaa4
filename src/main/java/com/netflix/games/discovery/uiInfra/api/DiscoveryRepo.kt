/*
 * Moves each discovery fetch onto the IO dispatcher, so the blocking HTTP call in DiscoveryNetwork
 * suspends the caller instead of blocking its thread; results pass through unchanged.
 */
package com.netflix.games.discovery.uiInfra.api

import com.netflix.games.discovery.network.DiscoveryNetwork
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The game discovery page and its sections, fetched off the main thread. */
class DiscoveryRepo(private val network: DiscoveryNetwork) {
    suspend fun getDiscoveryPage(): DiscoveryNetwork.DiscoveryPageResult =
        withContext(Dispatchers.IO) { network.fetchPage() }

    suspend fun getDiscoverySection(sectionCursor: String, entityCursor: String?): DiscoveryNetwork.DiscoverySectionResult =
        withContext(Dispatchers.IO) { network.fetchSection(sectionCursor, entityCursor) }
}
