// Stand-in for the Hawkins design system's Theme (the maker's own UI theme library, not public):
// only the theme values the SDK names.
package com.netflix.tools.hawkins

enum class Theme {
    Dark,
    Light,
}
