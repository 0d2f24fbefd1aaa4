/*
 * Stand-in for the maker's Volley fork: what performs a request.
 */
package com.netflix.android.volley;

public interface Network {
    /** Sends the request; an answer other than 2xx comes back as a ServerError. */
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
