/*
 * Defines a VolleyError whose no-argument constructor uses a message decoded once, through
 * StatusCodeError's decoder, when the class loads. errorCode is fixed at 0.
 */
package com.netflix.mediaclient.service.webclient.volley;

import com.netflix.android.volley.VolleyError;

public class ParsingException extends VolleyError {
    static String defaultMessage;
    public static final int errorCode;

    public ParsingException() {
        super(defaultMessage);
    }

    public static void initMessage(boolean force) {
        if (force) {
            initMessage(false);
        }
        defaultMessage = StatusCodeError.xorDecode("");
    }

    static {
        errorCode = 0;
        // defaultMessage must be set before any instance is created, because the constructor reads
        // it.
        initMessage(false);
    }
}
