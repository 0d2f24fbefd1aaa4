/*
 * Hands out AchievementsViewModel instances built around the given repository, and rejects any
 * other requested ViewModel class with IllegalArgumentException.
 */
package com.netflix.mediaclient.ui.achievements

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo

class AchievementsViewModelFactory(
    private val achievementsRepo: AchievementsRepo
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes of AchievementsViewModel, and the unchecked
        // cast holds for those.
        if (modelClass.isAssignableFrom(AchievementsViewModel::class.java)) {
            return AchievementsViewModel(achievementsRepo) as T
        }
        throw IllegalArgumentException(decrypt(""))
    }
}
