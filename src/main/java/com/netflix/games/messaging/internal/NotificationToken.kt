package com.netflix.games.messaging.internal

import com.netflix.games.Result
import kotlin.jvm.JvmInline
import kotlin.jvm.JvmStatic

/**
 * A value class that represents a messaging notification token
 *
 * @property value A [String] representing a valid notification token
 *
 * @constructor Private; instances are created through [parse], which fails for a blank value
 */
@JvmInline
internal value class NotificationToken private constructor(val value: String) {
  companion object {
    @JvmStatic
    fun parse(value: String): Result<NotificationToken, ParseError> {
      if (value.isBlank()) return Result.Failure(ParseError.Blank)
      return Result.Success(NotificationToken(value))
    }
  }

  sealed interface ParseError {
    object Blank : ParseError {
      override fun toString(): String = DeepLinksClientImpl.decryptString("")
    }
  }
}
