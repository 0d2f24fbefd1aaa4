package autologin

/** Whether the server gave an auto-login token. */
enum class AutoLoginStatus {
    SUCCESS,
    FAILED
}
