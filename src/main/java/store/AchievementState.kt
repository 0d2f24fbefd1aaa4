package store

/**
 * Status of a stored achievement for the current player.
 */
enum class AchievementState {
    LOCKED,
    UNLOCKED
}
