/*
 * Builds MenuSettingsViewModel for a ViewModelProvider, passing in the injected dependencies and a
 * new MenuSettingsRepository for each call. Any other requested class raises
 * IllegalArgumentException.
 */
package com.netflix.mediaclient.ui.menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.games.discovery.cl.DiscoveryCl
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo

class MenuSettingsViewModelFactory(
    val achievementsRepo: AchievementsRepo,
    val discoveryRepo: DiscoveryRepo,
    val discoveryCl: DiscoveryCl
): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel itself. The unchecked cast
        // to T holds because the new instance is of that type.
        if (modelClass.isAssignableFrom(MenuSettingsViewModel::class.java)){
            return MenuSettingsViewModel(
                menuRepository = MenuSettingsRepository(),
                achievementsRepo = achievementsRepo,
                discoveryRepo = discoveryRepo,
                discoveryCl = discoveryCl
            ) as T
        }
        throw IllegalArgumentException(UNSUPPORTED_CLASS_MESSAGE)
    }

    private companion object {
        val UNSUPPORTED_CLASS_MESSAGE: String = MenuSettingsViewModel.decodeString("")
    }

}
