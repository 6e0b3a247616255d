/*
 * Receives broadcasts and records the device's connection state on the shared ConnectionSystem.
 * That state is AIRPLANE_MODE when airplane mode is on and CONNECTED otherwise. The intent's
 * contents are never examined, so any broadcast delivered here resets the state from the airplane
 * setting alone.
 */
package com.cyvotia.app543198.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app543198.SystemManager;
import com.cyvotia.app543198.systems.ConnectionSystem;
import com.cyvotia.app543198.systems.LogSystem;
import com.cyvotia.app543198.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state lives on the singleton's ConnectionSystem, so other code reads it from there
        // rather than from this receiver.
        ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();

    	// airplane mode is reported as its own state, anything else counts as connected
    	boolean airplaneOn = ConnectionUtils.isAirplaneModeOn(context);
        if (airplaneOn) {
        	LogSystem.getLogger().info("Airplane mode on");
            connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
        } else {
            connectionSystem.setConnectionState(ConnectionSystem.State.CONNECTED);
        }
    }
}
