/*
 * Models one achievement and gives it a sort order, value equality and a printable form. Sorting
 * goes first by status, through AchievementStatus.compareWith, and then by name. The companion
 * object's init runs initStrings once, which fills the lateinit labels that toString reads by
 * passing literals through decodeString. decodeString builds its shared key table on the first
 * call and reuses it after that.
 */
package com.netflix.games.progression.achievements.uiInfra.api.models

/**
 * Represents an achievement within a game.
 *
 * @property achievementId Identifier of the achievement.
 * @property name Name of the achievement.
 * @property description Description of the achievement.
 * @property subtitle Optional detail for the achievement.
 * @property status Status of the achievement.
 */
public class Achievement(
    public val achievementId: String,
    public val name: String,
    public val description: String,
    public val subtitle: String?,
    public val status: AchievementStatus,
) : Comparable<Achievement> {
    /**
     * Ties in status are broken by name using case-sensitive String ordering. The id, description
     * and subtitle are ignored, so two achievements with equal status and name compare as 0 even
     * when their ids differ.
     */
    public override fun compareTo(other: Achievement): Int {
        val comparison = status.compareWith(other.status)
        return if (comparison == 0) {
            name.compareTo(other.name)
        } else {
            comparison
        }
    }

    /**
     * Hashes the same five fields that equals checks, so equal objects get equal hashes. A null
     * subtitle adds 0.
     */
    public override fun hashCode(): Int {
        var result = achievementId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Achievement) {
            return false
        }
        if (achievementId != other.achievementId) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (description != other.description) {
            return false
        }
        if (subtitle != other.subtitle) {
            return false
        }
        if (status != other.status) {
            return false
        }
        return true
    }

    /**
     * Reads the lateinit labels, which the companion init has already set. A null subtitle is
     * appended as the text null.
     */
    public override fun toString(): String {
        val sb = StringBuilder(toStringPrefix)
        sb.append(achievementId)
        sb.append(nameLabel)
        sb.append(name)
        sb.append(descriptionLabel)
        sb.append(description)
        sb.append(subtitleLabel)
        sb.append(subtitle)
        sb.append(statusLabel)
        sb.append(status)
        sb.append(')')
        return sb.toString()
    }

    public companion object {
        internal lateinit var toStringPrefix: String
        internal lateinit var nameLabel: String
        internal lateinit var subtitleLabel: String
        internal lateinit var descriptionLabel: String
        internal lateinit var statusLabel: String

        /** Key stream used by [decodeString], built on first use. */
        @JvmField
        public var decodeTable: CharArray? = null

        /**
         * Runs once when the companion is first loaded, before any toString can read the labels.
         */
        init {
            initStrings(false)
        }

        @JvmStatic
        public fun initStrings(repeat: Boolean) {
            // With repeat set, every label is assigned twice, and each pass gives the same result.
            if (repeat) {
                initStrings(false)
            }
            toStringPrefix = decodeString("")
            nameLabel = decodeString("")
            subtitleLabel = decodeString("")
            descriptionLabel = decodeString("")
            statusLabel = decodeString("")
        }

        /** Decodes an obfuscated string literal by XOR-ing it with the key stream. */
        @JvmStatic
        public fun decodeString(s: String): String {
            // The table is cached in a public field, so setting that field to null makes the next
            // call rebuild it.
            var table = decodeTable
            if (table == null) {
                table = CharArray(32767)
                decodeTable = table
                var value = 3
                for (index in 0 until 32767) {
                    value = (value + (value xor index) + 60) % 63
                    table[index] = value.toChar()
                }
            }
            // Output has the same length as the input, and each char is combined with the table
            // char at the same index. Inputs longer than the table throw
            // ArrayIndexOutOfBoundsException.
            val decoded = CharArray(s.length)
            val chars = s.toCharArray()
            for (index in 0 until s.length) {
                decoded[index] = (decoded[index].code + (chars[index].code xor table[index].code)).toChar()
            }
            return String(decoded)
        }
    }
}
