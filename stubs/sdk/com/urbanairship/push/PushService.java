// Stand-in for Urban Airship's com.urbanairship.push.PushService: a Service that only logs its start and stop.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class PushService extends Service {

	/**
	 * Receives no pushes; it only logs.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Log.i("PushService", "push service started");
	}

	@Override
	public void onDestroy() {
		Log.i("PushService", "push service stopped");
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
