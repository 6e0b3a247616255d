/*
 * Tracks whether the device is in airplane mode, checked once at creation. Other code can
 * overwrite the state later through setConnectionState.
 */
package com.cyvotia.app543198.systems;

import android.content.Context;

import com.cyvotia.app543198.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
	
	public enum State {
		CONNECTED, AIRPLANE_MODE;
	}
	
	/**
	 * Reads CONNECTED until doOnCreate has run.
	 */
	private State connectionState = State.CONNECTED;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		if (ConnectionUtils.isAirplaneModeOn(context)) {
			this.setConnectionState(State.AIRPLANE_MODE);
		} else {
			this.setConnectionState(State.CONNECTED);
		}
		
		return true;
	}
	
	public final State getConnectionState() {
		return this.connectionState;
	}
	
	public final void setConnectionState(State state) {
		this.connectionState = state;
	}
	
	
	
}
