/*
 * Immutable snapshot of an achievements list plus whether the device is offline.
 */
package com.netflix.mediaclient.ui.achievements

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement

data class AchievementsState(
    val offline: Boolean = false,
    val achievements: List<Achievement> = emptyList()
)
