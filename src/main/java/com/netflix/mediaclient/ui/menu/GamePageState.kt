/*
 * An immutable UI state for a game page: an optional loaded GamePage, a loading state that starts
 * at LoadingState.INITIAL, and per-section states that default to an empty list. The companion
 * decodes its label strings once when the class loads, and toString places those labels between
 * the field values.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.games.discovery.models.GamePage

/**
 * GamePageState() with no arguments describes a page not yet fetched: data is null, the state is
 * INITIAL and there are no sections. The generated copy() changes one field and keeps the others.
 */
data class GamePageState(val data: GamePage? = null, val pageLoadingState: LoadingState = LoadingState.INITIAL, val gameSectionsStates: List<GameSectionState> = emptyList()) {
    companion object {
        private lateinit var pageLoadingStateName: String
        private lateinit var gameSectionsStatesName: String
        private lateinit var toStringPrefix: String
        private lateinit var gameSectionsStatesLabel: String
        private lateinit var pageLoadingStateLabel: String

        init {
            initStrings(false)
        }

        @JvmStatic
        fun initStrings(clinit: Boolean) {
            // The init block calls this with false, so all five labels are assigned before any
            // toString call can read them.
            if (clinit) {
                initStrings(false)
            }
            pageLoadingStateName = MenuSettingsViewModel.decodeString("")
            gameSectionsStatesName = MenuSettingsViewModel.decodeString("")
            toStringPrefix = MenuSettingsViewModel.decodeString("")
            gameSectionsStatesLabel = MenuSettingsViewModel.decodeString("")
            pageLoadingStateLabel = MenuSettingsViewModel.decodeString("")
        }
    }

    public override fun toString(): String {
        // A null data value is appended as the text null, and the list is rendered by its own
        // toString.
        return StringBuilder(toStringPrefix).append(this.data).append(pageLoadingStateLabel).append(this.pageLoadingState).append(gameSectionsStatesLabel).append(this.gameSectionsStates).append(')').toString()
    }
}
