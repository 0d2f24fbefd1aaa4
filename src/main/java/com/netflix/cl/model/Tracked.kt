package com.netflix.cl.model

/** A model that carries [TrackingInfo]. */
interface Tracked {
    fun trackingInfo(): TrackingInfo?
}
