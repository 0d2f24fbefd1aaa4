/*
 * Supplies composable content that renders MenuSettingsScreen with the fragment's view model and a
 * fixed true flag.
 */
package com.netflix.mediaclient.ui.menu

import androidx.compose.runtime.Composable
import screens.MenuSettingsScreen

class MenuFragmentGamePageContent(val fragment: MenuFragment) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MenuSettingsScreen(
            fragment.viewModel,
            true
        )
    }
}
