package com.netflix.cl.util

import java.util.concurrent.atomic.AtomicLong

object CLUtils {
    private val lastId = AtomicLong(System.currentTimeMillis())

    /** A new id for a context or an event, unique in this process and never 0. */
    @JvmStatic
    fun createContextId(): Long = lastId.incrementAndGet()
}
