package mslclient

/** How long an MSL message may take. */
class RequestOptions {
    @Volatile
    var timeoutMs = 10000
}
