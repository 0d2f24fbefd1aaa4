/*
 * Result wrapper that holds either data or an Error; withData and withError build each case and
 * set the other field to null.
 */
package com.netflix.games

data class NetflixResult<out T>(
  val data: T?,
  val error: Error?
) {

  companion object {

    fun <T> withData(data: T): NetflixResult<T> = NetflixResult(
      data = data,
      error = null
    )

    fun <T> withError(code: Int, message: String? = null): NetflixResult<T> = NetflixResult(
      data = null,
      error = Error(code, message)
    )
  }

  override fun toString(): String {
    return "" + data + "" + error + ""
  }
}
