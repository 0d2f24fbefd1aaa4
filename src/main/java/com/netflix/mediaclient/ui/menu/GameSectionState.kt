/*
 * Pairs one game section with how far its loading has got.
 */
package com.netflix.mediaclient.ui.menu

import com.netflix.games.discovery.models.GameSection

data class GameSectionState(val data: GameSection, val loadingState: LoadingState)
