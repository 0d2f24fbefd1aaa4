package cookies

/** Reads cookies from a cookie header and keeps the two the server sets. */
object CookieUtils {
    /** Set once Android's cookie manager could not be reached. */
    @JvmField
    var cookieManagerFailed = false

    @JvmStatic
    var primaryCookie: String? = null
        private set

    @JvmStatic
    var secondaryCookie: String? = null
        private set

    /** The value of the cookie [name] in [cookies] ("a=1; b=2"). */
    @JvmStatic
    fun findCookie(name: String, cookies: String?): String? =
        cookies?.split(';')?.map { it.trim().split('=', limit = 2) }
            ?.firstOrNull { it.size == 2 && it[0] == name }?.get(1)

    @JvmStatic
    fun storePrimaryCookie(value: String?) {
        primaryCookie = value
    }

    @JvmStatic
    fun storeSecondaryCookie(value: String?) {
        secondaryCookie = value
    }
}
