package com.netflix.games

/** Receives the result of an asynchronous call of the SDK. */
fun interface Callback<T> {
    fun onResult(result: NetflixResult<T>)
}
