/*
 * Command models attach a context type, decoded when the class loads, from every constructor.
 */
package com.netflix.cl.model.event.session.command;

import com.netflix.cl.model.Exclusive;
import com.netflix.cl.model.event.session.Session;

/**
 * Base class for models that are commands
 * 
 */
public abstract class Command extends Session implements Exclusive {
    static String contextType;

    static {
        initContextType(false);
    }

    public static void initContextType(boolean reinit) {
        if (reinit) {
            initContextType(false);
        }
        // This call first initializes SelectProfileCommand, whose static block runs while
        // Command's own initialization is still in progress.
        contextType = SelectProfileCommand.decodeString("");
    }

    public Command() {
        addContextType(contextType);
    }
}
