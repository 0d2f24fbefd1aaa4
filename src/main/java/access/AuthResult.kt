package access

/** The answer of an access check. */
class AuthResult(val state: AuthStatus)
