/*
 * Tells a caller once an agent of type T is ready, or that it failed.
 */
package com.netflix.mediaclient.service

interface AgentReadyListener<T> {
    fun onReady(agent: T)

    fun onFailed()
}
