/*
 * The four stages that a page or section load can be in.
 */
package com.netflix.mediaclient.ui.menu

enum class LoadingState {
    INITIAL,
    LOADING,
    IDLE,
    ERROR
}
