/*
 * Mobile error-type enum, separate from game.ErrorType, with no constants.
 */
package com.netflix.cl.model.game.mobile

enum class ErrorType
