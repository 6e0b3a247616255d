// Stand-in for Flurry's com.flurry.android.FlurryAgent: keeps and logs the sessions, events and errors it is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {

	private static final List<String> calls = new ArrayList<String>();

	private static synchronized void record(String call) {
		calls.add(call);
		Log.i("FlurryAgent", call);
	}

	/**
	 * What was called so far, one line per call, e.g. "onStartSession ID".
	 */
	public static synchronized List<String> getCalls() {
		return new ArrayList<String>(calls);
	}

	public static void setContinueSessionMillis(long millis) {
		record("setContinueSessionMillis " + millis);
	}

	/**
	 * Nothing reaches Flurry; calls are only recorded and logged.
	 */
	public static void onStartSession(Context context, String apiKey) {
		record("onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		record("onEndSession");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		record("logEvent " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		record("onError " + errorId + " " + errorClass + " " + message);
	}
}
