/*
 * Immutable pair of an action code and an untyped device object, both fixed in the constructor;
 * idfDevice may be null.
 */
package com.galtedex.dvbott.util;

/**
 * A numbered event on MyApplication.eventBus, with the device it concerns where there is one.
 */
public class EventAction {
	private final int action;
	private final Object idfDevice;

	public EventAction(int action, Object idfDevice) {
		this.action = action;
		this.idfDevice = idfDevice;
	}

	public int getAction() {
		return action;
	}

	public Object getIdfDevice() {
		return idfDevice;
	}
}
