package com.netflix.games

import sdktest.SdkTests

/** What the game clients' tests share: waiting for a client's result. */
object GameTests {
    /** Starts a call of a game client and returns the result its callback gets. */
    fun <T> result(start: (Callback<T>) -> Unit): NetflixResult<T> = SdkTests.await("the result") { done -> start { done(it) } }
}
