package environment

/**
 * The server the SDK talks to. Its base URL is the one setting [BACKEND_URL], a system property;
 * the tests and the example host set it to the URL of the backend stand-in they start.
 */
object EnvironmentResolver {
    const val BACKEND_URL = "sdk.backend.url"

    @JvmStatic
    fun backendUrl(): String = System.getProperty(BACKEND_URL)?.trimEnd('/')
        ?: throw IllegalStateException("No server: the system property $BACKEND_URL is not set")
}
