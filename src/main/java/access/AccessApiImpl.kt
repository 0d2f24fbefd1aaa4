package access

/** The game's way to the user's access to games. */
class AccessApiImpl {
    val authService = AuthService()
}
