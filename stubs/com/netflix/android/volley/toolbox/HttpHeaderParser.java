/*
 * Stand-in for the maker's Volley fork: reads the charset of
 * an answer from its headers.
 */
package com.netflix.android.volley.toolbox;

import java.util.Map;

public class HttpHeaderParser {
    /** The charset named in Content-Type, else ISO-8859-1 (HTTP's default). */
    public static String a(Map<String, String> headers) {
        String contentType = null;
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                contentType = header.getValue();
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return "ISO-8859-1";
    }
}
