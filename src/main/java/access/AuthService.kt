package access

import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.AuthAgent

/** Checks again, on the server, whether the user may play. */
class AuthService {
    suspend fun fetchAuthResult(source: String): AuthResult {
        val authAgent = NetflixPlatformProvider.netflixPlatform?.serviceLocator?.findAgent(AuthAgent::class.java)
            ?: return AuthResult(AuthStatus.ERROR)
        return AuthResult(authAgent.checkAccess())
    }
}
