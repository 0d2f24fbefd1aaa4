package com.netflix.mediaclient.service.msl

/** A request sent through MSL. */
interface MSLRequest {
    /** Points the request at another authority (failover). */
    fun setAuthority(authority: String)

    /** The service the request is for, under the MSL endpoint; the endpoint itself by default. */
    fun getRequestPath(): Any = ""
}
