/*
 * Serves the current player's achievements as a cold flow. It first emits what the local DAO
 * holds, if anything; then, when the server answers, it stores the server's list and emits the
 * store's contents. Both public flows derive from that one flow: one counts unlocked against all
 * achievements, the other filters them. Newly unlocked achievements are announced through the
 * platform notifier by comparing the store before and after the fetch.
 */
package com.netflix.games.progression.achievements.uiInfra.api

import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserGraphQLRequest
import environment.EnvironmentResolver
import filter.AchievementFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import msl.MslAgent
import org.json.JSONObject
import platform.PlatformServices
import store.AchievementDao
import store.AchievementState
import types.AchievementType
import java.util.Date

/**
 * The current player's achievements: what the local store holds comes first, then the server's, which the
 * store keeps for the next time (and for when the server cannot be reached).
 */
class AchievementsRepoImpl(private val services: PlatformServices, private val dao: AchievementDao) : AchievementsRepo {

    /**
     * Each collection runs the full read and fetch again. For example, 3 unlocked out of 10 gives
     * AchievementCount(3, 10), emitted once from the store and once after the fetch.
     */
    override fun getAchievements(): Flow<AchievementCount> =
        achievements().map { list -> AchievementCount(list.count { it.status is AchievementStatus.UnlockedStatus }, list.size) }

    override fun getFilteredAchievements(achievementFilter: AchievementFilter): Flow<List<Achievement>> =
        achievements().map { list -> list.filter { achievementFilter.matches(it) } }

    private fun achievements(): Flow<List<Achievement>> = flow {
        val stored = withContext(Dispatchers.IO) { dao.getAll() }
        // An empty store emits nothing yet, so a first run waits for the server; sorted uses
        // Achievement's own ordering.
        if (stored.isNotEmpty()) emit(stored.map(::toModel).sorted())
        // When the server cannot answer, the flow ends after the stored emission, and an empty
        // store then emits nothing at all.
        val fetched = fetch() ?: return@flow
        // Reading back after inserting makes the emitted list whatever the store now holds, not
        // just the fetched entries.
        val all = withContext(Dispatchers.IO) { dao.insertAll(fetched); dao.getAll() }.map(::toModel).sorted()
        // Unlocks the store did not hold yet go to the unlock notifications (not on the first fetch of all).
        if (stored.isNotEmpty()) {
            // Ids already unlocked in the store before this fetch; anything unlocked now but
            // missing from this set counts as new.
            val wasUnlocked = stored.filter { it.status == AchievementState.UNLOCKED }.map { it.id }.toSet()
            services.platformNotifier.notifyAchievementsUnlocked(
                all.filter { it.status is AchievementStatus.UnlockedStatus && it.achievementId !in wasUnlocked })
        }
        emit(all)
    }

    /** The achievements the server holds for the current player; null when it could not answer. */
    private suspend fun fetch(): List<AchievementEntry>? {
        val mslAgent = services.findAgent(MslAgent::class.java) ?: return null
        val variables = JSONObject().put("profileGuid", services.findAgent(UserAgent::class.java)?.currentProfileGuid ?: "")
        val result = UserGraphQLRequest.call(mslAgent, "Achievements", variables)
        val list = result.data?.optJSONArray("achievements")?.takeIf { result.status.isSucceeded() } ?: return null
        // Every entry of one fetch carries the same fetch time.
        val now = System.currentTimeMillis()
        return (0 until list.length()).map { i ->
            val json = list.getJSONObject(i)
            // Whether unlockedAt is present decides the status. Its value is kept in updatedAt,
            // which toModel turns into the unlock date.
            val unlockedAt = if (json.has("unlockedAt")) json.getLong("unlockedAt") else null
            AchievementEntry(
                id = json.getString("id"),
                name = json.getString("name"),
                description = json.optString("description").ifEmpty { null },
                imageUrl = json.optString("imageUrl").ifEmpty { null },
                category = null,
                thumbnailUrl = null,
                tag = null,
                createdAt = null,
                updatedAt = unlockedAt,
                expiresAt = null,
                status = if (unlockedAt != null) AchievementState.UNLOCKED else AchievementState.LOCKED,
                note = null,
                timestamp = now,
                type = if (json.optBoolean("hidden")) AchievementType.HIDDEN else AchievementType.VISIBLE,
                score = 0,
                points = json.optInt("points"),
            )
        }
    }

    /**
     * An imageUrl starting with '/' is joined to the backend URL and ends up in subtitle.
     */
    private fun toModel(entry: AchievementEntry) = Achievement(
        achievementId = entry.id,
        name = entry.name,
        description = entry.description ?: "",
        subtitle = entry.imageUrl?.let { if (it.startsWith("/")) EnvironmentResolver.backendUrl() + it else it },
        status = if (entry.status == AchievementState.UNLOCKED) {
            // A missing unlock time gives a null date.
            AchievementStatus.UnlockedStatus(entry.updatedAt?.let(::Date), false)
        } else {
            // Locked achievements carry their type, and the flag is true only for HIDDEN ones.
            AchievementStatus.HiddenStatus(entry.type, entry.type == AchievementType.HIDDEN)
        },
    )
}
