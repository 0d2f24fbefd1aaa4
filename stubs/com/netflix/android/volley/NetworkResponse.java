/*
 * Stand-in for the maker's Volley fork: an HTTP answer, under the
 * fork's one-letter field names and the readable ones.
 */
package com.netflix.android.volley;

import java.util.Map;

public class NetworkResponse {
    public final int a;
    public final byte[] b;
    public final Map<String, String> c;
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.a = this.statusCode = statusCode;
        this.b = this.data = data;
        this.c = this.headers = headers;
    }
}
