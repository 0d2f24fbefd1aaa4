/*
 * Ends a given session as canceled. SessionEnded receives the session, and then this class's
 * context type is added. Serialization is inherited unchanged.
 */
package com.netflix.cl.model.event.session;

public class SessionCanceled extends SessionEnded {
    static String contextTypeKey;

    static {
        initSessionCanceledKeys(false);
    }

    public SessionCanceled(Session session) {
        super(session);
        addContextType(contextTypeKey);
    }

    public static void initSessionCanceledKeys(boolean reinit) {
        if (reinit) {
            initSessionCanceledKeys(false);
        }
        contextTypeKey = Presentation.decodeString("");
    }
}
