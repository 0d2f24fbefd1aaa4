/*
 * Holds one stored achievement record with its state, type, score, points and optional metadata,
 * and renders every field as labelled text. The labels live in companion fields that the init
 * block fills once through initStrings, and each label passes through decode. Decode XORs each
 * character by position with a 32767-entry key table. It builds that table lazily into this
 * companion's own xorKey field, separate from the one in Achievement. Because toString reads the
 * labels, they are assigned before any instance can be printed.
 */
package com.netflix.games.progression.achievements.db

import store.AchievementState
import types.AchievementType

data class AchievementEntry(
    val id: String,
    val name: String,
    val description: String?,
    val imageUrl: String?,
    val category: String?,
    val thumbnailUrl: String?,
    val tag: String?,
    val createdAt: Long?,
    val updatedAt: Long?,
    val expiresAt: Long?,
    val status: AchievementState,
    val note: String?,
    val timestamp: Long,
    val type: AchievementType,
    val score: Int,
    val points: Int
)
{
    /**
     * Fields print in declaration order, each after its label. The nullable ones render as the
     * text null when absent, since Kotlin string templates print null that way.
     */
    override fun toString() = "$toStringPrefix$id$nameLabel$name$descriptionLabel$description$imageUrlLabel$imageUrl$categoryLabel$category$thumbnailLabel$thumbnailUrl$tagLabel$tag$createdAtLabel$createdAt$updatedAtLabel$updatedAt$expiresAtLabel$expiresAt$statusLabel$status$noteLabel$note$timestampLabel$timestamp$typeLabel$type$scoreLabel$score$pointsLabel$points)"


    companion object {

        @JvmField
        var xorKey: CharArray? = null

        @JvmField
        var idNullMessage = ""

        @JvmField
        var nullNameMessage = ""

        @JvmField
        var nullStatusMessage = ""

        @JvmField
        var nullTypeMessage = ""



        @JvmField
        var toStringPrefix = ""

        @JvmField
        var typeLabel = ""

        @JvmField
        var categoryLabel = ""

        @JvmField
        var descriptionLabel = ""

        @JvmField
        var nameLabel = ""

        @JvmField
        var timestampLabel = ""



        @JvmField
        var tagLabel = ""

        @JvmField
        var expiresAtLabel = ""

        @JvmField
        var imageUrlLabel = ""

        @JvmField
        var thumbnailLabel = ""

        @JvmField
        var noteLabel = ""

        @JvmField
        var statusLabel = ""



        @JvmField
        var updatedAtLabel = ""

        @JvmField
        var createdAtLabel = ""

        @JvmField
        var scoreLabel = ""

        @JvmField
        var pointsLabel = ""


        init {
            initStrings(false)
        }

       @JvmStatic
       fun initStrings(obfuscateCallName: Boolean)
        {
            // A true argument makes the method run once with false first and then assign every
            // field again, so the end state does not depend on the flag.
            if(obfuscateCallName)
                initStrings(false)


            idNullMessage = decode("")
            nullNameMessage = decode("")
            nullStatusMessage = decode("")
            nullTypeMessage = decode("")
            toStringPrefix = decode("")
            typeLabel = decode("")
            categoryLabel = decode("")
            descriptionLabel = decode("")
            nameLabel = decode("")
            timestampLabel = decode("")
            tagLabel = decode("")
            createdAtLabel = decode("")
            expiresAtLabel = decode("")
            imageUrlLabel = decode("")
            thumbnailLabel = decode("")
            noteLabel = decode("")
            statusLabel = decode("")
            updatedAtLabel = decode("")
            scoreLabel = decode("")
            pointsLabel = decode("")
        }

        // Decodes a string by XOR against a lazily generated key table
        @JvmStatic
        fun decode(str : String) : String
        {
            val keySize = str.length
            // The table is built only on the first decode call. The check and the assignment are
            // not synchronized, so concurrent first calls may each build a table, and those tables
            // are identical.
            if(xorKey == null)
            {
                xorKey = kotlin.CharArray(Short.MAX_VALUE.toInt())
                var tempKey = 3
                for (j in 0 until Short.MAX_VALUE)
                {
                    // This step adds 19 where Achievement adds 14, so the two classes produce
                    // different tables from the same seed. The modulo keeps each entry between 0
                    // and 62.
                    tempKey = (tempKey + tempKey.xor(j) + 19 ) % 63
                    xorKey!![j] = tempKey.toChar()
                }
            }

            val plainText = kotlin.CharArray(keySize)
            val encryptedText = str.toCharArray()
            for(i in str.indices)
                // Character i is XORed with key entry i. The key table is indexed by position, so
                // it must be at least as long as the input string.
                plainText[i] += (encryptedText[i].code xor xorKey!![i].code)

            return plainText.concatToString()
        }
    }
}
