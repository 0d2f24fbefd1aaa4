package com.netflix.games.discovery.models

/** The game discovery page the backend served, named by the request that fetched it. */
data class GamePage(val requestId: String)
