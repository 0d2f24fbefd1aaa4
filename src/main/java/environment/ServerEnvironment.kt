package environment

import android.content.Context

/** The kind of server the SDK talks to. */
enum class ServerEnvironment {
    PRODUCTION,
    INTEGRATION,
    STAGING
}

/** The kind of the server at [EnvironmentResolver.backendUrl]: the one server this build talks to. */
@Suppress("UNUSED_PARAMETER")
fun EnvironmentResolver.resolve(context: Context): ServerEnvironment = ServerEnvironment.PRODUCTION
