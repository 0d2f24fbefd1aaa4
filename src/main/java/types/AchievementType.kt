package types

/**
 * Whether an achievement shows while it is locked, or stays hidden until it is unlocked.
 */
enum class AchievementType {
    VISIBLE,
    HIDDEN
}
