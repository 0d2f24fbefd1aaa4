/*
 * Base of the discrete events. It adds its own context type at construction and returns element 0
 * of the inherited types list as the most derived type.
 */
package com.netflix.cl.model.event.discrete;

import com.netflix.cl.model.event.Event;

public abstract class DiscreteEvent extends Event {
	
	static String discreteEventContextType;

	static {
		initStrings(false);
	}

	public DiscreteEvent() {
		super();
		addContextType(discreteEventContextType);
	}
		
	/**
	 * The result is whichever entry Event's addContextType left at index 0 of types.
	 */
	public String getEventMostDerivedType() {
		return types.get(0);
	}



	public static void initStrings(boolean flag) {
		if (flag) initStrings(false);
		discreteEventContextType = LocalNotificationScheduled.decode("");
	}

}
