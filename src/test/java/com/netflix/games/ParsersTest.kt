/*
 * Checks that PlayerId.parse and NotificationToken.parse turn blank input into their own Blank
 * parse error and wrap accepted text in Result.Success.
 */
package com.netflix.games

import com.netflix.games.messaging.internal.NotificationToken
import com.netflix.games.player.profiles.PlayerId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ParsersTest {
    @Test
    fun blankInputFailsToParse() {
        // A single space already counts as blank for PlayerId, so blank is more than empty.
        assertEquals(Result.Failure(PlayerId.ParseError.Blank), PlayerId.parse(" "))
        assertEquals(Result.Failure(NotificationToken.ParseError.Blank), NotificationToken.parse(""))
    }

    @Test
    fun valueParses() {
        assertEquals("p-1", (PlayerId.parse("p-1") as Result.Success).value.value)
        assertTrue(NotificationToken.parse("token") is Result.Success)
    }
}
