package com.cyvotia.app543198.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.cyvotia.app543198.error.ErrorHandler;

/**
 * Gives the device's last known location.
 */
public class LocationSystem extends BaseSystem {
	private LocationManager manager;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return true;
	}

	/**
	 * @return the last known location of the first enabled provider that has one, or null
	 */
	public Location getLocation() {
		Location location = null;
		if (manager != null) {
			try {
				// Only enabled providers, in the manager's order; the first with a fix wins, not
				// the newest.
				for (String provider : manager.getProviders(true)) {
					location = manager.getLastKnownLocation(provider);
					if (location != null) {
						break;
					}
				}
			} catch (SecurityException e) {
				// The failing call assigned nothing, so null is returned.
				ErrorHandler.handleSimpleWarning("No location permission", e);
			}
		}
		return location;
	}
}
