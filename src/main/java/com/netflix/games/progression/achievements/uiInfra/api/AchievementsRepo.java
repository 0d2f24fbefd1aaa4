package com.netflix.games.progression.achievements.uiInfra.api;

import filter.AchievementFilter;

import kotlinx.coroutines.flow.Flow;

public interface AchievementsRepo {
    Flow getAchievements();
    Flow getFilteredAchievements(AchievementFilter achievementFilter);
}
