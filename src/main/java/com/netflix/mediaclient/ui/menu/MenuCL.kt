/*
 * Reports a single user action, opening the achievements list from the game menu, as a discrete
 * Selected event through Logger.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.Selected

/** The consolidated-logging events of the game menu. */
class MenuCL(private val gamePlaySessionId: String?) {
    fun logAchievementsTapped() {
        Logger.logEvent(Selected(AppView.achievementsList, AppView.netflixGameMenu, null, null))
    }
}
