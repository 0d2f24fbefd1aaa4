/*
 * Base for context objects that take an id when they are prepared for sending. prepareForSending
 * treats a nonzero inherited id as already prepared. In that case it reports the reuse through the
 * platform error reporter and throws in debug builds; otherwise it assigns a fresh id from
 * CLUtils.
 */
package com.netflix.cl.model.context;

import com.netflix.cl.Platform;
import com.netflix.cl.model.ContextType;
import com.netflix.cl.util.CLUtils;

public abstract class CLContext extends ContextType {

	static {
		initCLContextKeys(false);
	}
	
	static String illegalStatePrefix;
	static String errorPrefix;
	
	public static void initCLContextKeys(boolean reinit) {
		if(reinit)
			initCLContextKeys(false);
		illegalStatePrefix = (UiLocale.decryptString(""));
		errorPrefix = (UiLocale.decryptString(""));
	}
	
	// a context may only be prepared once; reuse is reported and fails in debug builds
	public void prepareForSending() {
		// In a non-debug build the reuse is only logged, and execution falls through, so a new id
		// replaces the old one.
		if(id != 0) {
			Platform.getErrorReporter().logHandledException(errorPrefix + getClass().getSimpleName());
			if(Platform.getLocalLogger().isDebug())
				throw new IllegalStateException(illegalStatePrefix + getClass().getSimpleName());
		}
		id = CLUtils.createContextId();
	}
	
}
