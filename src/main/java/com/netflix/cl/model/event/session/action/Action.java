/*
 * Abstract base for session actions: a static initializer sets a shared key, and every constructor
 * adds that key as a context type.
 */
package com.netflix.cl.model.event.session.action;

import com.netflix.cl.model.event.session.Session;

public abstract class Action extends Session
{
	static String sessionActionKey;

	static
	{
		initActionKeys(false);
	}

	public Action() {
		this.addContextType(sessionActionKey);
	}

	public static void initActionKeys(boolean reinit) {
		// a true flag runs the initialization once more
		if (reinit)
			initActionKeys(false);
		
		sessionActionKey = RenderNavigationLevel.decodeKey("");
	}
}
