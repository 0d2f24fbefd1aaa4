/*
 * Stand-in for the maker's Volley fork: the outcome of parsing an
 * answer, either a result or an error.
 */
package com.netflix.android.volley;

public class Response<T> {
    public final T result;
    public final VolleyError error;

    /** A result; the second argument is the cache entry, which this stand-in does not keep. */
    public Response(T result, Object cacheEntry) {
        this.result = result;
        this.error = null;
    }

    public Response(VolleyError error) {
        this.result = null;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }
}
