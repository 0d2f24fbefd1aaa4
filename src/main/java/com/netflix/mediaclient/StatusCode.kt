package com.netflix.mediaclient

/**
 * Result codes of the SDK's operations; [value] is the number reported in logs and to the game.
 */
enum class StatusCode(val value: Int) {
    OK(0),
    NOT_READY(-1),
    TIMEOUT(-2),
    FAILURE(-3),
    CANCELLED(-4),
    DISMISSED(-5),
    NO_NETWORK(-6),
    INCORRECT_PASSWORD(-7),
    LOGIN_THROTTLED(-8),
    PROFILES_ERROR(-9),
    APP_UPDATE_REQUIRED(-10),
    GAME_UPDATE(-11),
    NOT_ELIGIBLE_GAMES(-12),
    USER_AGENT_UNAVAILABLE(-13),
    ACTIVITY_UNAVAILABLE(-14),
    MEMBERSHIP_CHANGED(-15),
    MATURITY_RATING_ERROR(-16),
    INCORRECT_PIN(-17),
    CONNECTION_FAILED(-20),
    UNKNOWN_HOST(-21),
    SOCKET_TIMEOUT(-22),
    NETWORK_ERROR(-23),
    SERVER_ERROR(-24),
    BAD_GATEWAY(-25),
    NOT_FOUND(-26),
    REQUEST_TOO_LARGE(-27),
    MSL_ERROR(-28),
    PLAY_SERVICES_NOT_INSTALLED(-40),
    PLAY_SERVICES_UNAVAILABLE(-41),
    PLAY_SERVICES_UPDATING(-42),
    PLAY_SERVICES_VERSION_TOO_OLD(-43),
    RECAPTCHA_SITE_KEY_MISSING(-50),
    RECAPTCHA_INIT_FAILED(-51),
    RECAPTCHA_EXECUTE_FAILED(-52),
    RECAPTCHA_TIMEOUT(-53),
    TOO_MANY_DEVICES(-60),
    GAME_LIMIT_EXCEEDED(-61),
    UNKNOWN_ACTION(-62),
    HANDLE_ERROR_200(-200),
    HANDLE_ERROR_201(-201),
    HANDLE_ERROR_202(-202),
    UNKNOWN(-999);

    fun isSucceeded(): Boolean = value >= 0

    fun isError(): Boolean = value < 0
}
