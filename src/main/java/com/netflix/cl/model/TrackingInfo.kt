package com.netflix.cl.model

/** Tracking data attached to an event or a session. */
interface TrackingInfo : JsonSerializer
