/*
 * Stand-in for the maker's Volley fork: sends a request over
 * HttpURLConnection.
 */
package com.netflix.android.volley.toolbox;

import com.netflix.android.volley.Network;
import com.netflix.android.volley.NetworkResponse;
import com.netflix.android.volley.Request;
import com.netflix.android.volley.ServerError;
import com.netflix.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Makes one attempt per request and throws ServerError for every status outside 200 to 299.
 * Volley's BasicNetwork, unlike this stub, retries under the request's RetryPolicy and throws
 * AuthFailureError for 401 and 403.
 */
public class BasicNetwork implements Network {
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.p()).openConnection();
            // A missing policy gives 0, which HttpURLConnection treats as no timeout at all.
            int timeout = request.l != null ? request.l.a() : 0;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setRequestMethod(METHODS[request.c]);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getKey() != null && !header.getKey().isEmpty() && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                String contentType = request.getBodyContentType();
                if (contentType != null && !contentType.isEmpty()) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            return readResponse(connection);
        } catch (IOException e) {
            throw new VolleyError(e);
        }
    }

    /** Reads the answer; one other than 2xx is thrown as a ServerError. */
    private static NetworkResponse readResponse(HttpURLConnection connection) throws IOException, ServerError {
        int status = connection.getResponseCode();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                headers.put(header.getKey(), String.join(", ", header.getValue()));
            }
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            if (in != null) {
                in.transferTo(data);
            }
        }
        NetworkResponse response = new NetworkResponse(status, data.toByteArray(), headers);
        if (status < 200 || status > 299) {
            throw new ServerError(response);
        }
        return response;
    }
}
