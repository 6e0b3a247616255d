// Stand-in for the Socialize SDK's com.socialize.Socialize (lifecycle hooks); no Socialize service exists here.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class Socialize {

	/**
	 * These hooks only log here, while the real Socialize ones manage the SDK's lifecycle.
	 */
	public static void onCreate(Activity context, Bundle savedInstanceState) {
		Log.d("Socialize", "onCreate " + context.getClass().getSimpleName());
	}

	public static void onPause(Activity context) {
		Log.d("Socialize", "onPause " + context.getClass().getSimpleName());
	}

	public static void onResume(Activity context) {
		Log.d("Socialize", "onResume " + context.getClass().getSimpleName());
	}

	public static void onDestroy(Activity context) {
		Log.d("Socialize", "onDestroy " + context.getClass().getSimpleName());
	}
}
