/*
 * Stand-in for the maker's MSL library: a message-security failure.
 */
package com.netflix.msl;

public class MslException extends Exception {
    public MslException(String message) {
        super(message);
    }

    public MslException(String message, Throwable cause) {
        super(message, cause);
    }
}
