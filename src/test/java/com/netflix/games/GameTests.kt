package com.netflix.games

import sdktest.SdkTests

/** What the game clients' tests share: the backend stand-in, the started platform, a signed-in player. */
object GameTests {
    fun startBackend() = SdkTests.startBackend()

    /** Starts the platform and signs Ann in with her profile ann-1. */
    fun signIn() {
        SdkTests.signIn()
    }

    fun tearDown() = SdkTests.tearDown()

    fun idleUntil(what: String, done: () -> Boolean) = SdkTests.idleUntil(what, done)

    /** Starts a call of a game client and returns the result its callback gets. */
    fun <T> result(start: (Callback<T>) -> Unit): NetflixResult<T> {
        val results = mutableListOf<NetflixResult<T>>()
        start { results.add(it) }
        idleUntil("the result") { results.isNotEmpty() }
        return results[0]
    }
}
