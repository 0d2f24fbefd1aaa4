/*
 * Holds one ErrorStatus per status code, built once when the object is first used; a few names are
 * aliases for others.
 */
package errors

import com.netflix.mediaclient.StatusCode

/** The shared status values of the SDK. */
object ErrorStatuses {
    @JvmField val OK = ErrorStatus(StatusCode.OK)
    /**
     * SUCCESS is the same instance as OK rather than a second object, so identity checks match
     * under either name.
     */
    @JvmField val SUCCESS = OK
    @JvmField val NOT_READY = ErrorStatus(StatusCode.NOT_READY)
    @JvmField val TIMEOUT = ErrorStatus(StatusCode.TIMEOUT)
    @JvmField val FAILURE = ErrorStatus(StatusCode.FAILURE)
    /**
     * DEFAULT is an alias for FAILURE, while an unknown code has its own separate UNKNOWN_FAILURE
     * instance.
     */
    @JvmField val DEFAULT = FAILURE
    @JvmField val UNKNOWN_FAILURE = ErrorStatus(StatusCode.UNKNOWN)
    @JvmField val CANCELLED = ErrorStatus(StatusCode.CANCELLED)
    @JvmField val DISMISSED = ErrorStatus(StatusCode.DISMISSED)
    @JvmField val NO_NETWORK = ErrorStatus(StatusCode.NO_NETWORK)
    @JvmField val INCORRECT_PASSWORD = ErrorStatus(StatusCode.INCORRECT_PASSWORD)
    @JvmField val LOGIN_THROTTLED = ErrorStatus(StatusCode.LOGIN_THROTTLED)
    @JvmField val PROFILES_ERROR = ErrorStatus(StatusCode.PROFILES_ERROR)
    @JvmField val APP_UPDATE_REQUIRED = ErrorStatus(StatusCode.APP_UPDATE_REQUIRED)
    @JvmField val GAME_UPDATE = ErrorStatus(StatusCode.GAME_UPDATE)
    @JvmField val NOT_ELIGIBLE_GAMES = ErrorStatus(StatusCode.NOT_ELIGIBLE_GAMES)
}
