/*
 * Opens a target in the app through an auto-login URL. It picks a base from the server environment
 * resolved from the fragment's context and appends a fixed path. It then hands the view model a
 * factory, which builds the final URL once a token is fetched.
 */
package com.netflix.mediaclient.ui.menu

import environment.EnvironmentResolver
import environment.ServerEnvironment
import environment.resolve

class MenuFragmentOpenUrlAction(private val fragment: MenuFragment) : (String) -> Unit {
    override fun invoke(target: String) {
        val context = fragment.requireContext()
        // The base URL depends on the environment resolved from the context
        val base = when (EnvironmentResolver.resolve(context)) {
            // Production and integration share one base and staging has its own. Any other result
            // falls back to the default base.
            ServerEnvironment.PRODUCTION, ServerEnvironment.INTEGRATION -> PRODUCTION_BASE
            ServerEnvironment.STAGING -> STAGING_BASE
            else -> DEFAULT_BASE
        }
        val baseUrl = base + URL_PATH
        fragment.viewModel.fetchAutoLoginTokenAndOpenUrlInApp(MenuFragmentAutoLoginUrlFactory(baseUrl, target))
    }

    private companion object {
        val STAGING_BASE: String = MenuSettingsViewModel.decodeString("")
        val PRODUCTION_BASE: String = MenuSettingsViewModel.decodeString("")
        val URL_PATH: String = MenuSettingsViewModel.decodeString("")
        val DEFAULT_BASE: String = MenuSettingsViewModel.decodeString("")
    }
}
