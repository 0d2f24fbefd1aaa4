package com.netflix.games.progression.leaderboards

/**
 * Represents a paginated set of leaderboard entries and metadata for navigation.
 *
 * @property leaderboardEntries The list of leaderboard entries in the current page.
 * @property startCursor Cursor at the start of the page; null or blank when there is no previous page.
 * @property endCursor Cursor at the end of the page; null or blank when there is no next page.
 * @property hasPreviousPage Indicates whether there is a previous page available.
 * @property hasNextPage Indicates whether there is a next page available.
 */
public data class LeaderboardPage(
    public val leaderboardEntries: List<LeaderboardEntry>?,
    public val startCursor: String?,
    public val endCursor: String?,
) {
    public val hasPreviousPage: Boolean
        get() = !startCursor.isNullOrBlank()

    public val hasNextPage: Boolean
        get() = !endCursor.isNullOrBlank()
}
