package requestconfig

import environment.EnvironmentResolver
import java.net.URL
import mslconfig.MslConfiguration

/** The server's MSL endpoint, under the backend's base URL. */
open class MslRequestConfig : MslConfiguration {
    val endpoint: Endpoint
        get() = Endpoint(URL(EnvironmentResolver.backendUrl() + MSL_PATH))

    class Endpoint(val url: URL)

    companion object {
        const val MSL_PATH = "/msl"
    }
}
