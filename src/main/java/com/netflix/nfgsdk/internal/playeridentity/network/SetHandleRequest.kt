package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import identity.PlayerHandle
import requests.RequestStatus

class SetHandleRequest {
    /**
     * The result from attempting to set the player handle.
     *
     * @property status [RequestStatus] indicating the request was performed and if the request was
     * successful.
     * @property handle a [PlayerHandle] which either represents the successful
     * handle or provides information as to why the request was not
     * successful.
     * @property alert optional information to display that describes
     * the current status of the requested handle.
     */
    data class Result(
        val status: RequestStatus,
        val handle: PlayerHandle?,
        val alert: AlertFields?,
    )
}
