/*
 * Timing event-type enum for traces; it lists no constants.
 */
package com.netflix.cl.model

enum class NetflixTraceEventTypeTiming
