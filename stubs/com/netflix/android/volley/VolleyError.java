/*
 * Stand-in for the maker's Volley fork: a failed request, with the
 * answer when there was one (field a).
 */
package com.netflix.android.volley;

public class VolleyError extends Exception {
    public final NetworkResponse a;

    public VolleyError() {
        a = null;
    }

    public VolleyError(String message) {
        super(message);
        a = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        a = null;
    }

    public VolleyError(NetworkResponse response) {
        a = response;
    }
}
