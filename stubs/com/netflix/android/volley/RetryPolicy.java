/*
 * Stand-in for the maker's Volley fork: the request's timeout and
 * retry count. This stand-in does not retry.
 */
package com.netflix.android.volley;

public class RetryPolicy {
    public static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int timeoutMs;

    public RetryPolicy(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /** The current timeout in milliseconds. */
    public int a() {
        return timeoutMs;
    }

    /** How often the request was retried so far. */
    public int b() {
        return 0;
    }
}
