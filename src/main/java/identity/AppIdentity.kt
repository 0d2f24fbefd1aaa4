package identity

import appcontext.AppContextHolder

/** Who the host game is, as the SDK's web pages are told. */
object AppIdentity {
    /** The game's application id, or null before the app has started the SDK. */
    @JvmStatic
    fun getAppId(): String? =
        if (isAppKnown()) AppContextHolder.application.packageName else null

    private fun isAppKnown() = try {
        AppContextHolder.application
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
}
