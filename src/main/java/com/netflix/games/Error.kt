/*
 * Error value that pairs a numeric code with an optional message, which toString renders as
 * labelled text.
 */
package com.netflix.games

data class Error(
  val code: Int,
  val message: String? = null
) {

  override fun toString(): String {
    return codeLabel + code + messageLabel + message + ""
  }

  private companion object {
    private var messageLabel: String = ""

    private var codeLabel: String = ""
  }
}
