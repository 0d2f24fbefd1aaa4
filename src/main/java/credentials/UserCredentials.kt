package credentials

/** What proves the user to the server: the token that the server gave at sign-in. */
class UserCredentials(val token: String)
