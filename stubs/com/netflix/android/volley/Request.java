/*
 * Stand-in for the maker's Volley fork: the base of a request. It
 * keeps the fork's one-letter member names, which the SDK overrides, and the readable names the
 * SDK also calls; each readable one hands over to its one-letter twin.
 */
package com.netflix.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    /** Priority: LOW, NORMAL, HIGH, IMMEDIATE. */
    public enum Priority { a, b, c, d }

    /** The HTTP method: 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    public final int c;

    /** How long the request may wait, and how often it was retried. */
    public RetryPolicy l = new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS);

    public Request(int method) {
        this.c = method;
    }

    /** Marks the request as not cached; this stand-in keeps no cache, so there is nothing to do. */
    public final void t() {
    }

    /** Points the request at another authority (failover). */
    public void a(String authority) {
    }

    /** The request's headers. */
    public Map<String, String> f() throws AuthFailureError {
        return Collections.emptyMap();
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return f();
    }

    public Priority k() {
        return Priority.b;
    }

    public Priority getPriority() {
        return k();
    }

    /** Hands a failure to the request (on the main thread). */
    public void a(VolleyError error) {
    }

    /** Hands the parsed result to the request (on the main thread). */
    public abstract void a(T response);

    /** Parses the network answer (on the worker thread). */
    public abstract Response<T> a(NetworkResponse response);

    public Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(response);
    }

    /** Lets the request turn a network failure into a more telling one. */
    public VolleyError b(VolleyError error) {
        return error;
    }

    public String d() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    public String getBodyContentType() {
        return d();
    }

    /** Form parameters for the body. */
    public Map<String, String> h() throws AuthFailureError {
        return null;
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = h();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Tag for traffic statistics (a hash of the host). */
    public int o() {
        return 0;
    }

    /** The URL the request goes to. */
    public abstract String p();

    public int getMethod() {
        return c;
    }

    public Object getTag() {
        return null;
    }
}
