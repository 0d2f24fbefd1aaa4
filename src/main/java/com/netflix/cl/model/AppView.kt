/*
 * Screens and controls that consolidated-log events name; DiscoveryCl logs its Presented and
 * Selected events under netflixGameMenu.
 */
package com.netflix.cl.model

enum class AppView {
    accountSettings,
    achievementsList,
    communityGuideline,
    createPublicHandle,
    editPublicHandle,
    errorDialog,
    gameNetflixAccessButton,
    help,
    learnMoreButton,
    login,
    netflixGameMenu,
    nmLanding,
    privacyPolicy,
    profilesGate,
    publicHandleEdModal,
    webView
}
