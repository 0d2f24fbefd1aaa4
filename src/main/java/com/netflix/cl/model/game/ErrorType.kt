/*
 * Error categories for ErrorOccurred; DiscoveryCl uses network and generic_sdk_unavailable.
 */
package com.netflix.cl.model.game

enum class ErrorType {
    drm,
    network,
    identity,
    generic_binary_issue_sdk_unavailable,
    generic_drm_sdk_unavailable,
    generic_network_sdk_unavailable,
    generic_sdk_unavailable,
    wan_connectivity_sdk_unavailable,
    netflixAccessButtonApi
}
