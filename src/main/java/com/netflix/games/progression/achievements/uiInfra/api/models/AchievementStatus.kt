package com.netflix.games.progression.achievements.uiInfra.api.models

import types.AchievementType
import java.util.Date

/**
 * Represents the status of an achievement in the game system.
 * Implementations of this interface are responsible for providing
 * status-specific details for an achievement.
 */
public sealed interface AchievementStatus : Comparable<AchievementStatus> {
    /**
     * Represents the unlocked status of an achievement.
     *
     * @property unlockedDate The date the achievement was unlocked, if available.
     * @property isNotified Indicates whether the unlock has been notified.
     */
    public class UnlockedStatus(
        public val unlockedDate: Date?,
        private val isNotified: Boolean,
    ) : AchievementStatus {
        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is UnlockedStatus) {
                return false
            }
            if (unlockedDate != other.unlockedDate) {
                return false
            }
            if (isNotified != other.isNotified) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            var result = unlockedDate?.hashCode() ?: 0
            result = 31 * result + (if (isNotified) 1 else 0)
            return result
        }

        public override fun toString(): String {
            val sb = StringBuilder(toStringPrefix)
            sb.append(unlockedDate)
            sb.append(notifiedLabel)
            sb.append(isNotified)
            sb.append(')')
            return sb.toString()
        }

        override fun compareTo(other: AchievementStatus): Int = compareWith(other)

        override fun compareWith(status: AchievementStatus): Int = AchievementStatusComparator.compareStatuses(this, status)

        public companion object {
            internal lateinit var toStringPrefix: String
            internal lateinit var notifiedLabel: String

            init {
                initStrings(false)
            }

            @JvmStatic
            public fun initStrings(repeat: Boolean) {
                if (repeat) {
                    initStrings(false)
                }
                toStringPrefix = Achievement.decodeString("")
                notifiedLabel = Achievement.decodeString("")
            }
        }
    }

    /**
     * Represents the hidden or visible status of an achievement.
     *
     * @property type The type of the achievement.
     * @property isHidden Indicates whether the achievement is hidden or visible.
     */
    public class HiddenStatus(
        private val type: AchievementType,
        public val isHidden: Boolean,
    ) : AchievementStatus {
        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is HiddenStatus) {
                return false
            }
            if (type != other.type) {
                return false
            }
            if (isHidden != other.isHidden) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + (if (isHidden) 1 else 0)
            return result
        }

        public override fun toString(): String {
            val sb = StringBuilder(toStringPrefix)
            sb.append(type)
            sb.append(hiddenLabel)
            sb.append(isHidden)
            sb.append(')')
            return sb.toString()
        }

        override fun compareTo(other: AchievementStatus): Int = compareWith(other)

        override fun compareWith(status: AchievementStatus): Int = AchievementStatusComparator.compareStatuses(this, status)

        public companion object {
            internal lateinit var hiddenLabel: String
            internal lateinit var toStringPrefix: String

            init {
                initStrings(false)
            }

            @JvmStatic
            public fun initStrings(repeat: Boolean) {
                if (repeat) {
                    initStrings(false)
                }
                hiddenLabel = Achievement.decodeString("")
                toStringPrefix = Achievement.decodeString("")
            }
        }
    }

    /**
     * Compares this achievement status with another achievement status.
     *
     * @param status The achievement status to compare with.
     * @return The comparison result as a negative integer, zero, or positive integer.
     */
    public abstract fun compareWith(status: AchievementStatus): Int

    public object AchievementStatusComparator {
        public fun compareStatuses(status1: AchievementStatus, status2: AchievementStatus): Int = when {
            status1 is AchievementStatus.UnlockedStatus && status2 is AchievementStatus.HiddenStatus -> -1
            status1 is AchievementStatus.HiddenStatus && status2 is AchievementStatus.UnlockedStatus -> 1
            status1 is AchievementStatus.UnlockedStatus && status2 is AchievementStatus.UnlockedStatus -> when {
                status1.unlockedDate == null && status2.unlockedDate == null -> 0
                status1.unlockedDate == null -> 1
                status2.unlockedDate == null -> -1
                // Put newer items first
                else -> -status1.unlockedDate.compareTo(status2.unlockedDate)
            }
            status1 is AchievementStatus.HiddenStatus && status2 is AchievementStatus.HiddenStatus -> when {
                status1.isHidden == status2.isHidden -> 0
                // Put the ones that are not hidden first
                status1.isHidden -> 1
                else -> -1
            }
            else -> 0
        }
    }
}
