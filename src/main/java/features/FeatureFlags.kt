package features

import org.json.JSONObject

/** The SDK's feature flags, as the server's configuration sets them. */
class FeatureFlags(private val flags: JSONObject) {
    fun isAchievementsEnabled(): Boolean = flags.optBoolean("achievementsEnabled", false)

    companion object {
        /** The flags in force: all off until the configuration has been read. */
        @Volatile
        var instance = FeatureFlags(JSONObject())
    }
}
