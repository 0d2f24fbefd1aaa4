package msl

/** The services under the server's MSL endpoint. */
object RequestPaths {
    const val GRAPHQL = "/graphql"
}
