package com.netflix.cl.model.game

/** Holds the key lookup of the game records (AchievementMetadata, CloudSaveDbRecord, PlayerIdentity...). */
object StatDbRecord {
    /** Keys stay as given. */
    @JvmStatic
    fun decodeString(s: String): String = s
}
