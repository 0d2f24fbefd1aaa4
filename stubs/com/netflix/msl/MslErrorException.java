/*
 * Stand-in for the maker's MSL library: the peer answered with an MSL error;
 * field a holds the error it sent.
 */
package com.netflix.msl;

import mslcode.MslErrorCode;

public class MslErrorException extends MslException {
    public final Info a;

    public MslErrorException(Info info) {
        super(info.errorMessage);
        this.a = info;
    }

    /** The error the peer sent: its code (null when unknown here), id and message. */
    public static class Info {
        public final MslErrorCode errorCode;
        public final long errorId;
        public final String errorMessage;

        public Info(MslErrorCode errorCode, long errorId, String errorMessage) {
            this.errorCode = errorCode;
            this.errorId = errorId;
            this.errorMessage = errorMessage;
        }
    }
}
