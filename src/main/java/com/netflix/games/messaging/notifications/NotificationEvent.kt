package com.netflix.games.messaging.notifications

/** What happened to a push notification of the game (no kind is sent yet). */
enum class NotificationEvent
