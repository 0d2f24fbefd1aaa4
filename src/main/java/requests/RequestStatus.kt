package requests

/** How a request to the server ended. */
enum class RequestStatus {
    OK,
    INTERNAL_ERROR,
    CLIENT_ERROR,
    REQUEST_UNAUTHORIZED,
    NETWORK_UNAVAILABLE,
    TIMEOUT,
    LOGIN_REQUIRED,
    INVALID_INPUT
}
