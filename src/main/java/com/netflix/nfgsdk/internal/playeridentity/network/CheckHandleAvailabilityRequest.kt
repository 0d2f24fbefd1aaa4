package com.netflix.nfgsdk.internal.playeridentity.network

import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import requests.RequestStatus

class CheckHandleAvailabilityRequest {
    /**
     * The result of a query for checking the availability of an identity for a player.
     *
     * @property status [RequestStatus] indicating the request was performed and if the request was
     * successful.
     * @property alert optional information to display that describes
     * the current status of the requested handle.
     */
    data class Result(
        val status: RequestStatus,
        val alert: AlertFields?,
    )
}
