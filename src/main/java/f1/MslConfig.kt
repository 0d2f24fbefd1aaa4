package f1

import requestconfig.MslRequestConfig

/** The MSL configuration that the requests are given: the endpoint, and the services under it. */
class MslConfig : MslRequestConfig() {
    val endpoints = Endpoints()

    inner class Endpoints {
        /** The URL of the service [name] under the MSL endpoint. */
        fun lookup(name: String): String? = "${endpoint.url}/$name"
    }
}
