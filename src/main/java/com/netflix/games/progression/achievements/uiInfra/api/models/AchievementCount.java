/*
 * Immutable pair of an earned count and a total count. Two instances are equal when both numbers
 * match. It prints by joining the numbers between static text pieces that are set when the class
 * loads.
 */
package com.netflix.games.progression.achievements.uiInfra.api.models;

public final class AchievementCount {

    /**
     * Assigned by initStrings from the static initializer, so both pieces are set before any
     * instance can call toString.
     */
    static String toStringPrefix;
    static String toStringSeparator;

    public final int earned;

    public final int total;

    public AchievementCount(final int achievementsEarned,
                            final int totalAchievements) {
        earned = achievementsEarned;
        total = totalAchievements;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof AchievementCount)) {
            return false;
        }
        final AchievementCount count = (AchievementCount) other;
        if (earned != count.earned) {
            return false;
        } else if (total != count.total) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(earned);
        // Uses the usual 31 multiplier; Integer.hashCode returns the value itself, so earned 3 and
        // total 10 give 31*3+10 = 103.
        result = 31 * result + Integer.hashCode(total);
        return result;
    }

    @Override
    public String toString() {
        // The prefix goes before earned, the separator between the two counts, and a closing
        // parenthesis after total.
        return toStringPrefix + earned + toStringSeparator + total + ')';
    }

    static {
        initStrings(false);
    }

    /**
     * Passing true runs the assignments twice, first through the nested call, with the same end
     * result because each pass overwrites both fields.
     */
    public static void initStrings(boolean recurse) {
        if (recurse) {
                initStrings(false);
            }
        toStringPrefix = Achievement.decodeString("");
        toStringSeparator = Achievement.decodeString("");
    }
}
