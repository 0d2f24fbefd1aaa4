/*
 * Declares how achievements are read as asynchronous flows. One flow emits earned and total
 * counts, and the other emits lists of achievements that match a supplied filter.
 */
package com.netflix.games.progression.achievements.uiInfra.api;

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement;
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount;

import filter.AchievementFilter;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface AchievementsRepo {
    Flow<AchievementCount> getAchievements();
    Flow<List<Achievement>> getFilteredAchievements(AchievementFilter achievementFilter);
}
