package access

/** What the server says of the user's access to games. */
enum class AuthStatus {
    VALID,
    NO_ACCESS,
    LOGGED_OUT,
    ERROR
}
