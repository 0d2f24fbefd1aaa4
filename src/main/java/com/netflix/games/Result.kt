/*
 * Sealed success-or-failure type; Success and Failure fill the unused side with Nothing, so each
 * fits any matching Result.
 */
package com.netflix.games

sealed interface Result<out Value, out Error> {

  data class Success<out Value : Any>(
    val value: Value
  ) : Result<Value, Nothing> {

    override fun toString(): String = "" + value + ""
  }

  data class Failure<out Error : Any>(
    val error: Error
  ) : Result<Nothing, Error> {

    override fun toString(): String = "" + error + ""
  }
}
