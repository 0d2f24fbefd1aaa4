package com.netflix.nfgsdk.internal.qoe.api.navigation

/** How the rendering of a screen ended. */
enum class RenderCompletionReason {
    SUCCESS,
    COMPLETED,
    FAILURE,
    FAILED,
    ERROR,
    CLEARED,
    Canceled
}
