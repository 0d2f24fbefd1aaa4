/*
 * Command values that RenderNavigationLevel writes under its command key.
 */
package com.netflix.cl.model

enum class CommandValue {
    ShowCommand,
    HideCommand,
    LearnMoreCommand,
    ViewAccountMenuCommand
}
